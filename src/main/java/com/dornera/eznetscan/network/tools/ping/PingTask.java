/*
 * Runs the system ping binary against one host on a background thread and streams its output to a
 * PingListener on the UI thread. runPing passes lines before the one containing "ping statistics"
 * through parseReply and publishes each reply at once. It joins that line and all later ones and
 * hands them to parseSummary when the stream ends. onProgressUpdate tells replies from the summary
 * list by type, and every callback carries the requestId given at construction.
 */
package com.dornera.eznetscan.network.tools.ping;

import android.os.AsyncTask;

import com.dornera.eznetscan.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PingTask extends AsyncTask<Object, Object, Void> {
	
	/**
	 * runPing splits this on spaces and swaps the lone %s token for host, so host reaches exec as
	 * a single argument; 10 packets, 4-second deadline.
	 */
	private static String PING_COMMAND = "/system/bin/ping -c 10 -w 4 %s";
	private String host;
	private PingListener listener;
	private int requestId;
	
	public PingTask(String host, PingListener listener, int id){
		this.host = host;
		this.requestId = id;
		this.listener = listener;
	}
	
	private static PingReply parseReply(String output){
		PingReply reply = null;
		// Regex patterns for retrieving repeated patterns.
		String[] patterns = {"from[ ](.+)?:",
							 "icmp_seq[<=]([0-9.]+)[ ]?ttl",
							 "ttl[<=]([0-9.]+)[ ]?time",
							 "time[<=]([0-9.]+)[ ]?ms"};
		for(int i = 0;i < patterns.length;i++){
			Matcher m = Pattern.compile(patterns[i], Pattern.CASE_INSENSITIVE).matcher(output);
			while(m.find()){
				if(reply == null) reply = new PingReply();
				switch(i){
					case 0:reply.from = m.group(1);break;
					case 1:reply.seq = Integer.parseInt(m.group(1));break;
					case 2:reply.ttl = Integer.parseInt(m.group(1));break;
					case 3:reply.time = Float.parseFloat(m.group(1));break;
				}
			}
		}
		return reply;
	}
	
	private Void runPing() {
		String stdout = "", line = "";
		boolean summaryScan = false;
		if (!isCancelled()) {
			Process proc = null;
			try {
				Runtime runtime = Runtime.getRuntime();
				String[] command = PING_COMMAND.split(" ");
				for (int i = 0; i < command.length; i++) {
					if ("%s".equals(command[i])) {
						command[i] = host;
					}
				}
				proc = runtime.exec(command);
				InputStreamReader reader = new InputStreamReader(proc
						.getInputStream());
				BufferedReader buffReader = new BufferedReader(reader);

				while ((line = buffReader.readLine()) != null) {
					if (!isCancelled()) {
						// Before the statistics header, each line is a candidate reply; once it is
						// seen, summaryScan stays true, so every later line is appended whatever
						// it contains.
						if (!summaryScan && !line.contains("ping statistics")) {
							if(line.contains("unknown host")) { // Host could not be resolved.
								// Leaves the loop with summaryScan still false, so no summary is
								// parsed and the listener only gets onPingDone.
								break;
							}
							// Parse a single reply line.
							PingReply reply = parseReply(line); 
							if(reply != null){
								publishProgress(reply);
							}
							continue;
						}
						summaryScan = true;
						// readLine drops line ends, so the summary lines are joined with nothing
						// between them before parseSummary scans the whole text.
						stdout += line;
					} else {
						// After cancellation nothing more is published, and AsyncTask calls
						// onCancelled instead of onPostExecute.
						break;
					}
				}
				if(summaryScan){
					ArrayList<PingResult> results = parseSummary(stdout);
					if (results != null && results.size() > 0) {
						publishProgress((Object) results);
					}
				}
			} catch (IOException e) {
				// An exec or read failure is only printed; the task still ends through
				// onPostExecute.
				e.printStackTrace();
			} finally {
				// Ends the ping and closes its streams when the loop stopped early.
				if (proc != null) proc.destroy();
			}
		}
		return null;
	}
	
	/**
	 * Receives m already on its first decimal match and takes that match as the minimum, then each
	 * later find as the average, maximum and deviation. For "0.1/0.2/0.3/0.04 ms" it adds 0.1,
	 * 0.2, 0.3 and 0.04 ms. It uses up m, so the caller's loop ends after one call.
	 */
	private static ArrayList<PingResult> addRttResults(Matcher m, ArrayList<PingResult> results){
		int i=1;
		do{
			PingResult res;
			switch(i){
				case 1:res = new PingResult();
					   res.stat = PingStat.MIN_PING;
					   res.resId = R.string.ping_result_min;
					   res.value = m.group(1) + " ms";
					   results.add(res);
					   break;
				case 2:res = new PingResult();
					   res.stat = PingStat.AVG_PING;
					   res.resId = R.string.ping_result_average;
					   res.value = m.group(1)+ " ms";
					   results.add(res);
					   break;
				case 3:res = new PingResult();
					   res.stat = PingStat.MAX_PING;
					   res.resId = R.string.ping_result_max;
					   res.value = m.group(1) + " ms";
					   results.add(res);
					   break;
				case 4:res = new PingResult();
					   res.stat = PingStat.DEV_PING;
					   res.resId = R.string.ping_result_std_dev;
					   res.value = m.group(1) + " ms";
					   results.add(res);
					   break;
			}
			i++;
		}while(m.find());
		return results;
	}
	
	/**
	 * Builds one PingResult per match in pattern order: sent, received, loss, then the round-trip
	 * times. It returns null when nothing matches. "10 packets transmitted, 9 received, 10% packet
	 * loss" gives "10", "9" and "10%".
	 */
	private static ArrayList<PingResult> parseSummary(String output){
		ArrayList<PingResult> results = null;
		// Got summary result.
		String[] patterns = {"(\\d+)\\spackets transmitted",
							 "(\\d+)\\sreceived",
							 "(\\d+)% packet loss",
							 "(?:(\\d+\\.\\d+)(?:\\/|\\sms))"};
		for(int i = 0;i < patterns.length;i++){
			Matcher m = Pattern.compile(patterns[i], Pattern.CASE_INSENSITIVE).matcher(output);
			while(m.find()){
				if(results == null) results = new ArrayList<PingResult>();
				PingResult res;
				switch(i){
					case 0:res = new PingResult();
						   res.stat = PingStat.PCK_SENT;
						   res.resId = R.string.ping_result_pkt_transmitted;
						   res.value = m.group(1);
						   results.add(res);
						   break;
					case 1:res = new PingResult();
						   res.stat = PingStat.PCK_RCVD;
						   res.resId = R.string.ping_result_pkt_received;
						   res.value = m.group(1);
						   results.add(res);
						   break;
					case 2:res = new PingResult();
						   res.stat = PingStat.PCK_LOSS;
						   res.resId = R.string.ping_result_pkt_loss;
						   res.value = m.group(1) + "%";
						   results.add(res);
						   break;
					case 3:results = addRttResults(m, results);
						   break;
				}
			}
		}
		return results;
	}
    @Override
    protected final Void doInBackground(Object... params) {
        return runPing();
    }
      
    @Override
    protected final void onCancelled() {
    	if(listener != null){
    		listener.onPingCancelled(requestId);
    	}
    }
    
    @Override
    protected final void onPostExecute(Void result) {
    	if(listener != null){
    		listener.onPingDone(requestId);
    	}
    }
    
    @Override
    protected final void onPreExecute() {
    	// No listener callback before the ping starts.
    }
    
    @Override
    protected final void onProgressUpdate(Object... values) {
    	if(listener != null){
    		if(values[0] instanceof PingReply){
    			listener.onReply((PingReply)values[0], requestId);
    		}else{
    			listener.onSummary(((ArrayList<PingResult>)values[0]), requestId);
    		}
    	}
    }
}
