/*
 * Fills in a HostEntry's hostname by reverse lookup of its dotted IPv4 address off the UI thread,
 * then hands the entry to TraceRunner.onHostName.
 */
package com.dornera.eznetscan.network.tools.traceroute;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostNameTask extends AsyncTask<Object, Object, Void> {
	private HostEntry entry;
	private TraceRunner listener;
	
	public HostNameTask(TraceRunner tracer, HostEntry entry){
		this.listener = tracer;
		this.entry = entry;
	}
	
	private Void resolveName() {
		// Convert IPv4 to bytes.
        byte[] b = new byte[4];
        String ip = entry.ip;
        String tokens[] = ip.split("[.]");
        for (int i = 0; i < tokens.length; i++) {
             b[i] = Integer.valueOf(tokens[i]).byteValue();
        }
        // Resolve host by address bytes, so that a reverse lookup is performed.
		try {
			InetAddress addr = InetAddress.getByAddress(b);
			// When no name is found, getHostName returns the address text. Lookup errors leave
			// hostname null, and onHostName reports neither case as resolved.
			entry.hostname = addr.getHostName();
		} catch (UnknownHostException e) {
		} catch (Exception e) {
		}
		return null;
	}

    @Override
    protected final Void doInBackground(Object... params) {
        return resolveName();
    }
    
    @Override
    protected final void onPostExecute(Void params) {
    	if(listener != null && entry != null){
    		listener.onHostName(entry);
    	}
    }
}
