package com.dornera.eznetscan.network.tools.traceroute;

/**
 * Traces one hop at a time: each hop reply starts the next probe, up to 30 hops.
 */
public final class TraceRunner {
	
	private TraceListener listener;
	private boolean cancelled = false;
	private String target;
	private int packetCount, hopCount, requestId;
	
	public TraceRunner(String target, TraceListener listener, int id){
		this.target = target;
		this.listener = listener;
		requestId = id;
		this.hopCount = 1;
		this.packetCount = 1;
		this.cancelled = false;
	}
	
	/**
	 * Recursive call until traceroute completed or cancelled.
	 */
	public final void start(){
		// packetCount goes in the count slot and hopCount in the TTL slot, so the first probe sends
		// 1 packet with TTL 1.
		new HopProbeTask(this, target, packetCount, hopCount)
			.execute();
	}
	
	
	/**
	 * Cancel current trace job and reject further calls.
	 */
	public final void cancel() {
		cancelled = true;
	}
	
	public final void stop(){
		// Raises the packet count of later probes to 2; it does not end the trace.
		packetCount = 2;
	}
	
	protected final void onHostName(HostEntry entry){
		if(!cancelled && listener != null){
			if(entry.hostname != null && 
			   !entry.hostname.equalsIgnoreCase(entry.ip)){
				listener.onHostResolved(entry.hop, entry, requestId);
			}
			// Reaching the target is reported only after the reverse lookup, so never for a null
			// ip.
			if(entry.ip.equalsIgnoreCase(target)){
				listener.onReached(true, requestId);
			}
		}
	}
	
	protected final void onHopReply(String ip){
		int hop = hopCount;
		hopCount++;
		
		// hopCount is already incremented: the reply for hop 30 makes it 31, is reported, and
		// ends the trace with onReached(false) unless it came from the target.
		if(!cancelled && hopCount <= 30 && 
		   !target.equalsIgnoreCase(ip)){
			new HopProbeTask(this, target, packetCount, hopCount)
				.execute();
		} else if(cancelled) {
			if(listener != null)
				listener.onReached(false, requestId);
			return;
		}
		HostEntry res = new HostEntry();
		res.hop = hop;
		res.ip = ip;
		
		if(ip != null){
			new HostNameTask(this, res)
				.execute();
		}
		if(listener != null){
			listener.onHop(hop, res, requestId);
			if(hopCount > 30 && !target.equalsIgnoreCase(ip))
				listener.onReached(false, requestId);
		}
	}
}
