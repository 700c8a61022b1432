/*
 * Extends BaseEvent with level, pages, titles and page-view count, which buildNavJson writes out.
 */
package com.mirovik.vku.history;

class NavEvent extends BaseEvent {
    int level;
    String from;
    String to;
    String fromTitle;
    String toTitle;
    int pv;
}
