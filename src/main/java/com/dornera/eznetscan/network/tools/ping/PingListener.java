package com.dornera.eznetscan.network.tools.ping;

import java.util.ArrayList;

/**
 * Callbacks run on the UI thread and carry the ID given to PingTask.
 */
public interface PingListener {
	/**
	 * Invoked when results are available.
	 * @param results
	 */
	public void onSummary(ArrayList<PingResult> results, int ID);
	
	/**
	 * Invoked when ping is completed successfully.
	 */
	public void onPingDone(int ID);
	
	/**
	 * Invoked for each parsed reply line.
	 * @param reply
	 */
	public void onReply(PingReply reply, int ID);
	
	/**
	 * Invoked when ping is cancelled by user.
	 */
	public void onPingCancelled(int ID);
}
