/*
 * A plain Thread subclass that runs the app's background jobs.
 */
package com.ts.ysdw;

/** A thread that runs the given runnable. */
public class RunThread extends Thread {
	public RunThread(Runnable runnable) {
		super(runnable);
	}
}
