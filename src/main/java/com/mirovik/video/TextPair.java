/*
 * Plain holder for two strings, both null until assigned.
 */
package com.mirovik.video;

public class TextPair {
    public String primary = null;
    public String secondary = null;
}
