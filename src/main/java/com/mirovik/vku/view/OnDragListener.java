/*
 * Callback contract for the start, movement and end of a drag, with coordinates.
 */
package com.mirovik.vku.view;

public interface OnDragListener
{
    public void onDragStart(float startX, float startY);

    public void onDragMove(float x, float y);

    public void onDragEnd(float x, float y);
}
