/*
 * Holds two constant four-entry arrays of attribute ids, named for icons and tabs.
 */
package com.mirovik.video;

public final class ThemeAttrs
{

    public static final int iconAttrs[] = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };
    public static final int tabAttrs[] = {
        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
    };

}
