package com.dornera.eznetscan.util;

public final class IspLookup {

	/**
	 * Each call starts a new thread, and the callback runs on that thread.
	 */
	public static void start(IspCallback callback) {

		// create the thread to fetch ISP details
		new Thread(new IspFetchTask(callback)).start();
	}
}
