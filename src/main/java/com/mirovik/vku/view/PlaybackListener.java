package com.mirovik.vku.view;

/**
 * Callbacks that control the effect view's resources, texture mode and scale.
 */
public interface PlaybackListener {
    /**
     * release resouce of EffectView
     */
    public void setPlaying(boolean isRelease);

    /**
     * switch effect texture
     * 
     */
    public boolean switchMode(boolean isLeftToRight);

    /**
     * z-scaled effect texture
     */
    public void setScale(float scale);
}
