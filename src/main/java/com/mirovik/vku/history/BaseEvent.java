/*
 * Holds the action, label and error text that buildEventJson turns into JSON keys.
 */
package com.mirovik.vku.history;

class BaseEvent {
    String action;
    String label;
    String err;
}
