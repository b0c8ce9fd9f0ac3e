/*
 * Combines List and Deque into one cloneable type that also exposes a settable maximum size.
 */
package com.velneria.juxiyou.util;

import java.util.Deque;
import java.util.List;

public interface FIFO<T> extends List<T>, Deque<T>, Cloneable {

	public T addLastSafe(T item);

	public T pollSafe();

	public int getMaxSize();

	public List<T> setMaxSize(int size);
}
