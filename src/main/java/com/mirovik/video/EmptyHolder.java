/*
 * Final class with no members; it holds no state or behaviour.
 */
package com.mirovik.video;

public final class EmptyHolder {
}
