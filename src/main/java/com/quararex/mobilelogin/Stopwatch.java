/*
 * Times a step in wall-clock ms: start returns itself for chaining, and getElapsed is stopTime
 * minus startTime, which is negative until stop runs.
 */
package com.quararex.mobilelogin;

public class Stopwatch {
	private long startTime;
	private long stopTime;

	public static Stopwatch create() {
		return new Stopwatch();
	}

	public Stopwatch start() {
		startTime = System.currentTimeMillis();
		return this;
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return startTime;
	}

	public long getElapsed() {
		return stopTime - startTime;
	}
}
