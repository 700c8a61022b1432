package com.mirovik.vku.api;

import java.util.ArrayList;

/**
 * true if the queue already holds r; otherwise clears the queue and returns false
 */
class ClearingRunnableFilter implements RunnableQueueStrategy {

    @Override
    public boolean process(ArrayList pendingQueue, Runnable r) {
        if (pendingQueue.contains(r)) {
            return true;
        } else {
            // A runnable not already queued wipes every pending entry before false is returned.
            pendingQueue.clear();
            return false;
        }

    }

}
