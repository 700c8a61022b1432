/*
 * Stand-in for the location SDK's request mode: Immediat asks for the last known fix at once.
 */
package com.baidu.location;

public enum t {
	Immediat
}
