/*
 * Kinds of summary statistic PingTask reads from ping's closing lines.
 */
package com.dornera.eznetscan.network.tools.ping;

public enum PingStat {
	MIN_PING,
	MAX_PING,
	AVG_PING,
	DEV_PING,
	PCK_SENT,
	PCK_RCVD,
	PCK_LOSS
}
