/*
 * One traceroute hop: its number, replying IPv4 address and resolved name.
 */
package com.dornera.eznetscan.network.tools.traceroute;

public final class HostEntry {
	public int hop;
	public String ip;
	public String hostname;
}
