/*
 * Holds a value and video id that attachVideoInfo adds, skipping -1 and null.
 */
package com.mirovik.vku.history;

class VideoInfo {
    int value;
    String vid;
}
