/*
 * Thread pool that starts at most core-pool-size tasks through its own counting and parks the rest
 * in lists keyed by page and subkey. append runs a task at once when its page is not paused and a
 * slot is free, otherwise it queues it; afterExecute and resume refill free slots from the current
 * page's lists in RequestResolver.keysFor order. All shared state is guarded by the taskQueues
 * monitor.
 */
package com.mirovik.vku.api;

import android.util.Log;

import com.mirovik.vku.data.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TransactionThreadPool extends ThreadPoolExecutor {
	private static String TAG = "VKuTransactionThreadPool" ;
	
	private RequestResolver resolver ;
	private String currentKey ;
	/**
	 * Counts tasks this class started; countedTasks holds the same Runnables so afterExecute
	 * decrements only for those.
	 */
	private int runningCount ;
	private ArrayList countedTasks ;
	
	/**
	 * Page key to a map of subkey to an ArrayList of waiting Runnables; also the monitor guarding
	 * shared state.
	 */
	private Map taskQueues ;
	/**
	 * Page key to Boolean: true while paused, false while foreground, absent when finished or not
	 * yet seen.
	 */
	private Map pausedFlags ;
	
	public TransactionThreadPool(int keysNum, int maxKeysNum) {
		super(keysNum, maxKeysNum, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue()) ;
		resolver = new RequestResolver() ;
		currentKey = "" ;
		runningCount = 0 ;
		countedTasks = new ArrayList() ;
		
		taskQueues = new HashMap() ;
		pausedFlags = new HashMap() ;
	}
	
	public void clear() {
		pausedFlags.clear() ;
		taskQueues.clear() ;
	}
	
	/**
	 * A paused page's later appends are queued rather than run, and while it is currentKey
	 * afterExecute stops refilling.
	 */
	public void pause(String key) {
		AppLog.debug(TAG, "pause = " + key) ;
		
		synchronized(taskQueues) {
			pausedFlags.put(key, new Boolean(true)) ;
		}
		logState(key) ;
	}
	
	public void removeTask(String page, String key) {
		synchronized(taskQueues) {
			Map taskQueue = (Map)taskQueues.get(page) ;
			if (taskQueue != null) {
				Log.d(TAG, "before remove:" + taskQueue) ;
				ArrayList queue = (ArrayList)taskQueue.get(key) ;
				if (queue != null) {
					queue.clear() ;
				}
				
				taskQueue.remove(key) ;
				Log.d(TAG, "after remove:" + taskQueue) ;
			}
		}
	}
	
	public void append(String key, String subkey, Runnable item) {
		AppLog.debug(TAG, "append: " + key + " " + subkey) ;
		
		synchronized (taskQueues) {
			boolean expired = false ;
			if (pausedFlags.get(key) == null) {
				/**
				 * 切换了页面
				 */
				pausedFlags.put(key, new Boolean(false)) ;
			} else if (((Boolean)pausedFlags.get(key)).booleanValue()) {
				AppLog.debug(TAG, "expired = true") ;
				expired = true ;
			}
		
			/**
			 * 移动到后台的任务和还没取消的任务都不能修改currentKey
			 */
			if (!expired && !currentKey.equals(key)) {
				currentKey = key ;
			}
		
			// Example: with core size 2 and two counted tasks running, a third append skips this
			// branch and is queued.
			if (!expired && runningCount < getCorePoolSize()) {
				AppLog.debug(TAG, "execute: " + currentKey + " " + subkey) ;
			
				++runningCount ;
				countedTasks.add(item) ;
				execute(item) ;
			} else {
				// Queues under currentKey, not key, so an expired task from a paused page is filed
				// in the current page's lists.
				Map taskQueue = null ;
				synchronized (taskQueues) {
					taskQueue = (Map)taskQueues.get(currentKey) ;
					if (taskQueue == null) {
						taskQueues.put(currentKey, new HashMap()) ;
						taskQueue = (Map)taskQueues.get(currentKey) ;
					}
				
					ArrayList queue = (ArrayList)taskQueue.get(subkey) ;
					if (queue == null) {
						taskQueue.put(subkey, new ArrayList()) ;
						queue = (ArrayList)taskQueue.get(subkey) ;
					}

					RunnableQueueStrategy handler = resolver.createHandler(currentKey, subkey) ;
					if (!handler.process(queue, item)) {
						queue.add(item) ;
					}
				}
			}
		}
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t) ;
		
		synchronized (taskQueues) {
			if (countedTasks.remove(r)) {
				--runningCount ;
			}
			Boolean isForegroundTask = (Boolean)pausedFlags.get(currentKey) ;
			if (isForegroundTask != null && !isForegroundTask.booleanValue()) {
				String[] keys = resolver.keysFor(currentKey) ;
				while (runningCount < getCorePoolSize()) {
					int index = 0 ;
					for (; index < keys.length; ++index) {
						Map taskQueue = (Map)taskQueues.get(currentKey) ;
						if (taskQueue != null) {
							ArrayList queue = (ArrayList)taskQueue.get(keys[index]) ;
							if (queue != null && queue.size() > 0) {
								Runnable item = (Runnable)queue.remove(0) ;
								++runningCount ;
								countedTasks.add(item) ;
								
								AppLog.debug(TAG, "afterExecute: " + currentKey + " " + keys[index]) ;								
								execute(item) ;
								// Breaking restarts the scan at the first subkey, so with play,
								// info, bitmap each new slot goes to play while it has tasks.
								break ;
							}
						}
					}
					if (index == keys.length) {
						break ;
					}
				}
			}
		}
	}
	
	/**
	 * The parameter shadows the field, so the field is set through this; refilling happens only
	 * when no worker is busy, since busy workers refill via afterExecute.
	 */
	public void resume(String currentKey) {
		AppLog.debug(TAG, "resume = " + currentKey) ;
		
		synchronized(taskQueues) {
			pausedFlags.put(currentKey, new Boolean(false)) ;
			this.currentKey = currentKey ;
			
			if (getActiveCount() == 0) {
				String[] keys = resolver.keysFor(this.currentKey) ;
				while (runningCount < getCorePoolSize()) {
					int index = 0 ;
					for (; index < keys.length; ++index) {
						Map taskQueue = (Map)taskQueues.get(this.currentKey) ;
						if (taskQueue != null) {
							ArrayList queue = (ArrayList)taskQueue.get(keys[index]) ;
							if (queue != null && queue.size() > 0) {
								Runnable item = (Runnable)queue.remove(0) ;
								++runningCount ;
								countedTasks.add(item) ;
								
								AppLog.debug(TAG, "resume: " + this.currentKey + " " + keys[index]) ;
								execute(item) ;
								break ;
							}
						}
					}
					
					if (index == keys.length) {
						break ;
					}
				}
			}
		}
		
		logState(currentKey) ;
	}

	/**
	 * Removing the flag stops refills for the page, and a later append re-registers it as
	 * foreground; its subkey lists are emptied but kept.
	 */
	public void finish(String key) {
		AppLog.debug(TAG, "finish = " + key) ;
		
		synchronized(taskQueues) {
			pausedFlags.remove(key) ;
			
			Map taskQueue = (Map)taskQueues.get(key) ;
			if (taskQueue != null) {
				Set queues = taskQueue.keySet() ;
				if (queues != null) {
					Iterator iter = queues.iterator() ;
					while (iter.hasNext()) {
						String queueName = (String)iter.next() ;
						ArrayList queue = (ArrayList)taskQueue.get(queueName) ;
						if (queue != null) {
							queue.clear() ;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses currentKey rather than the key argument, clearing each subkey list keysFor names for
	 * it.
	 */
	public void removeAll(String key) {
		String[] keys = resolver.keysFor(currentKey) ;
		for (int index = 0; index < keys.length; ++index) {
			removeTask(currentKey, keys[index]) ;
		}
	}
	
	public void logState(String key) {
		String state = key + " : [" ;
		
		synchronized(taskQueues) {
			Map taskQueue = (Map)taskQueues.get(key) ;
			if (taskQueue != null) {
				Set queues = taskQueue.keySet() ;
				if (queues != null) {
					Iterator ite = queues.iterator() ;
					while (ite.hasNext()) {
						String queueName = (String)ite.next() ;
						ArrayList queue = (ArrayList)taskQueue.get(queueName) ;
						if (queue != null) {
							state += " " + queueName + " " + queue.size() + ";" ;
						}
					}
				}
			}
		}
		
		state += "]" ;
	}
}
