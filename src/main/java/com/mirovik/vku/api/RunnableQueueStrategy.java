/*
 * Tests a runnable against a pending list and may change that list.
 */
package com.mirovik.vku.api;

import java.util.ArrayList;

public interface RunnableQueueStrategy {

    boolean process(ArrayList pendingQueue, Runnable r);

}
