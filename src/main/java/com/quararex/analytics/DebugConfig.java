package com.quararex.analytics;

/**
 * Switches the analytics library's debug logging; AnalyticsAgent.enableDebug sets it.
 */
public class DebugConfig {
	public static boolean DEBUG = false;
}
