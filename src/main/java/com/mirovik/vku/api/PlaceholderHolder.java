/*
 * Declares no fields, constructors or methods, so it carries no state or behaviour.
 */
package com.mirovik.vku.api;

class PlaceholderHolder {
}
