/*
 * Contract for objects that can be put back into a starting state.
 */
package com.mirovik.vku.view;

public interface Resettable {
    abstract void reset();
}
