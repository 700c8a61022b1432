/*
 * Leaves the pending list untouched and reports every runnable as absent from it.
 */
package com.mirovik.vku.api;

import java.util.ArrayList;

/**
 * always returns false
 */
class NoOpRunnableFilter implements RunnableQueueStrategy {

    @Override
    public boolean process(ArrayList pendingQueue, Runnable r) {
        return false;
    }

}
