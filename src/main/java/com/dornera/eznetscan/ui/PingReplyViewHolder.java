/*
 * Caches the four text views of one ping reply row, stored in the row's tag.
 */
package com.dornera.eznetscan.ui;

import android.widget.TextView;

final class PingReplyViewHolder 
{
	TextView replyFrom;
	TextView ttl;
	TextView rtt;
	TextView icmpSeq;
	final PingReplyAdapter adapter;

	PingReplyViewHolder(final PingReplyAdapter adapter) 
	{
		this.adapter = adapter;
	}
}
