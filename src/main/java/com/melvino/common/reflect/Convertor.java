/*
 * Converts a value of type A into an instance of the requested class B.
 */
package com.melvino.common.reflect;

public interface Convertor<A, B> {
	public B convert(A a, Class<B> dest);
}
