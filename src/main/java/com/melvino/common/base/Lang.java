package com.melvino.common.base;

import java.util.Collections;
import java.util.List;

public class Lang {
	/**
	 * Adds every element of the array to the end of the list.
	 */
	public static <T> void copy(List<T> list, T[] array){
		Collections.addAll(list, array);
	}
}
