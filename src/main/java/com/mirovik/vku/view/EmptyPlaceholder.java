/*
 * Declares a package-private class with no fields or methods.
 */
package com.mirovik.vku.view;

class EmptyPlaceholder
{
}
