/*
 * Stand-in for the location SDK's result listener (the real SDK is not served by any registry):
 * receives each location result as JSON text.
 */
package com.baidu.location;

public interface h {
	void a(String json);
}
