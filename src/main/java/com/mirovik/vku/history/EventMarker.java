/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mirovik.vku.history;

class EventMarker {
}
