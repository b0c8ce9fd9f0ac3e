/*
 * Offers an empty end hook for subclasses to override.
 */
package com.velneria.android.framework.http;

public class LPEndCallback {
	
	/**
	 * 同步线程结束后调用
	 */
	public void end () {}

}
