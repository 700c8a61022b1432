package com.mirovik.video;

/**
 * Start and stop hooks that implementers must both provide.
 */
public interface Actionable
{

    public abstract void onStart();

    public abstract void onStop2();
}
