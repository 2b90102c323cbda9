/*
 * Callbacks TraceRunner sends for each hop, each resolved name, and the trace's end.
 */
package com.dornera.eznetscan.network.tools.traceroute;

public interface TraceListener {
	public void onHop(int hop, HostEntry entry, int id);
	public void onHostResolved(int hop, HostEntry entry, int id);
	public void onReached(boolean reached, int id);
}
