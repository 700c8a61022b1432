/*
 * Lets a queue owner ask whether a queue is ready and have it processed by type.
 */
package com.mirovik.vku.api;

import java.util.Queue;

public abstract interface TaskQueueHandler
{
  public abstract void process(Queue queue, int type);
  
  public abstract boolean isReady(Queue queue);
}
