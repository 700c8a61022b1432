/*
 * Base for replies that fill their fields from raw reply text.
 */
package com.mirovik.vku.api;

public abstract class Response {
	public abstract void parse(String data);
}
