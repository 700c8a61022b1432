package com.mirovik.video;

// Marker interface without members
public interface Callbacks
{
}
