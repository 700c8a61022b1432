package com.mirovik.vku.api;

import java.util.Queue;

public abstract interface TaskQueueHandler
{
  public abstract void process(Queue paramQueue, int paramInt);
  
  public abstract boolean isReady(Queue paramQueue);
}
