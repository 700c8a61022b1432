/*
 * Declares an empty public class with no members.
 */
package com.mirovik.vku.api;

public class Placeholder {

}
