/*
 * Empty abstract base type, so it can only be instantiated through a subclass.
 */
package com.velneria.juxiyou.business.request;

public abstract class BaseRequset {
}
