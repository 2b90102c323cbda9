/*
 * Fields parsed from one ping reply line; time is in milliseconds.
 */
package com.dornera.eznetscan.network.tools.ping;

public final class PingReply {
	public String from;
	public int seq;		// icmp_seq
	public int ttl;
	public float time;	// ping time.
	
}
