/*
 * Declares an empty class with no fields or methods.
 */
package com.velneria.android.framework.util;

public class LPCameraUtil {

}
