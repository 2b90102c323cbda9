/*
 * Sends one round of pings to the target with a given TTL and packet count and reports which
 * address answered. runProbe reads ping's output until a line names a sender, storing its address
 * and returning at once; a "100% packet loss" line or any exception marks the hop unreachable.
 * onPostExecute then passes the address, or null for an unreachable hop, to
 * TraceRunner.onHopReply, which decides whether to probe the next TTL.
 */
package com.dornera.eznetscan.network.tools.traceroute;

import android.os.AsyncTask;

import com.dornera.eznetscan.network.tools.AddressUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class HopProbeTask extends AsyncTask<Object, Object, Void> {
	private TraceRunner listener;
	private String host, sourceAddress;
	private int ttl, count;
	private boolean reachable;
	
	public HopProbeTask(TraceRunner listener, String host, int count, int ttl){
		this.listener = listener;
		this.host = host;
		this.count = count;
		this.ttl = ttl;
		this.reachable = true;
	}
	
	private Void runProbe() {
		Process proc = null;
		try {
			String line="";
			String[] command = {"/system/bin/ping", "-c", String.valueOf(count),
					"-t", String.valueOf(ttl), "-w", "4", host};
			Runtime runtime = Runtime.getRuntime();
			proc = runtime.exec(command);
			InputStreamReader reader = new InputStreamReader(proc.getInputStream());
			BufferedReader buffReader = new BufferedReader(reader);
			while ((line = buffReader.readLine()) != null) {
				
				// A "From" line, as in a router's time-exceeded reply, or any line containing
				// "from", ends reading with that line's address.
				if(line.startsWith("From ")){
					sourceAddress = AddressUtils.extractAddress(line);
					return null;
				}
			
				if(line.contains("from")){
					sourceAddress = AddressUtils.extractAddress(line);
					return null;
				}
				
				// Only total loss, or a probe that fails, marks the hop unreachable.
				if(line.contains("100% packet loss")){
					reachable = false;
				}
			}
		} catch(Exception e){
			reachable = false;
		} finally {
			// Ends the ping and closes its streams, also when a sender line returned early.
			if (proc != null) proc.destroy();
		}
		return null;
	}
    
	@Override
    protected final Void doInBackground(Object... params) {
        return runProbe();
    }

    @Override
    protected final void onPostExecute(Void params) {
    	if(listener != null){
    		// With neither a sender line nor total loss, no onHopReply call is made for this hop.
    		if(reachable && sourceAddress != null) {
    			listener.onHopReply(sourceAddress);
    		} else if(!reachable) {
    			listener.onHopReply(null);
    		}
    	}
    }
}
