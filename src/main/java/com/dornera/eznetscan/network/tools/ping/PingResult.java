/*
 * One summary statistic: its kind, string resource id and display text.
 */
package com.dornera.eznetscan.network.tools.ping;

public final class PingResult {
	public PingStat stat;
	public int resId;
	public String value;
}
