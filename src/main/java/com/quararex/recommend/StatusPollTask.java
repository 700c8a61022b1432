/*
 * Repeating 400 ms job that runs pending TaskQueue work, then reposts itself on the manager's
 * handler.
 */
package com.quararex.recommend;

class StatusPollTask implements Runnable {
    final RecommendManager manager;
    
    StatusPollTask(RecommendManager m){
    	manager = m;
    }

    @Override
    public void run() {
      manager.taskQueue.runPending();
      manager.handler.postDelayed(manager.pollRunnable, 400L);
    }

}
