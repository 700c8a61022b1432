/*
 * Tells TransactionThreadPool which subkeys a page drains, in priority order, and which strategy
 * merges a new task into a waiting list.
 */
package com.mirovik.vku.api;

public class RequestResolver {
	public static final String[] hotKeys =
			new String[] {"label", "bitmap"} ;
	public static final String[] videoKeys =
			new String[] {"play", "info", "bitmap"} ;
	public static final String[] spaceKeys =
			new String[] {"info", "bitmap"} ;
	
	public RequestResolver() {
	}
	
	public RunnableQueueStrategy createHandler(String page, String key) {
		if (page.equals("VideoShow")) {
			if (key.equals("play")) {
				return new ClearingRunnableFilter() ;
			} else {
				return new FrontQueueInserter() ;
			}
		} else {
			return new NoOpRunnableFilter() ;
		}
	}
	
	/**
	 * Earlier keys are drained first, so on VideoShow play tasks start before info and bitmap;
	 * unknown pages return null, so callers must pass one listed here.
	 */
	public String[] keysFor(String page) {
		if (page.equals("VideoShow")) {
			return videoKeys ;
		} else if (page.equals("HotShow")) {
			return hotKeys ;
		} else if (page.equals("FeedShow")) {
			return hotKeys ;
		} else if (page.startsWith("SpaceShow")) {
			return spaceKeys ;
		}
		
		return null ;
	}
}
