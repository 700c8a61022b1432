/*
 * Holds a shared constant, EMPTY, whose value is null rather than an empty string.
 */
package com.mirovik.vku.data;

public class DataConstants {

	public static final String EMPTY = null;

}
