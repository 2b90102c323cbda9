/*
 * Renders the fragment's list of ping replies as rows showing sender, TTL, round-trip time and
 * ICMP sequence, each in the AvantGarde medium typeface. The constructor creates that list on the
 * fragment, so the adapter must exist before any reply is added. The fragment appends replies to
 * the list and calls notifyDataSetChanged to redraw.
 */
package com.dornera.eznetscan.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.tools.ping.PingReply;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

final class PingReplyAdapter extends BaseAdapter 
{
	private LayoutInflater inflater;
	final PingFragment fragment;

	Typeface typeface;

	public PingReplyAdapter(PingFragment fragment, final Context context) {
		super();
		this.fragment= fragment;
		inflater = LayoutInflater.from(context);
		// Replaces any earlier list on the fragment with an empty one.
		fragment.replies = new ArrayList<PingReply>();
		typeface = UiUtils.loadTypeface(fragment.getActivity(), 
				                  "AvantGarde-Medium.ttf");
	}

	@Override
	public final int getCount() 
	{
		return fragment.replies.size();
	}

	@Override
	public final Object getItem(final int position) 
	{
		return fragment.replies.get(position);
	}

	@Override
	public final long getItemId(final int position) 
	{
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup p) 
	{
		PingReplyViewHolder holder;
		
		// A recycled row already holds its PingReplyViewHolder; a new row is inflated, and its
		// typefaces are set once, here.
		if (view != null) 
		{
		   holder = (PingReplyViewHolder)view.getTag();
		}
		else 
		{
			view = inflater.inflate(R.layout.ping_result_info_adapter, null);

			holder = new PingReplyViewHolder(this);
			holder.replyFrom = (TextView)view.findViewById(R.id.replyFrom);
			holder.replyFrom.setTypeface(typeface);

			holder.ttl = (TextView) view.findViewById(R.id.ttlValue);
			holder.ttl.setTypeface(typeface);

			holder.rtt = (TextView) view.findViewById(R.id.rttValue);
			holder.rtt.setTypeface(typeface);

			holder.icmpSeq = (TextView) view.findViewById(R.id.icmpSeq);
			holder.icmpSeq.setTypeface(typeface);

			view.setTag(holder);
		}

		// Each value is prefixed with a space and passed as the format argument of its string
		// resource.
		holder.replyFrom.setText(fragment.getString(R.string.ping_reply_from, " " + 
				                ((PingReply) fragment.replies.get(position)).from));
		holder.ttl.setText(fragment.getString(R.string.ping_ttl, " "+ 
				          String.valueOf(((PingReply) fragment.replies.get(position)).ttl)));
		holder.rtt.setText(fragment.getString(R.string.ping_rtt, " "+ 
				          String.valueOf(((PingReply) fragment.replies.get(position)).time)));
		holder.icmpSeq.setText(fragment.getString(R.string.ping_icmpseq, " "+ 
				              String.valueOf(((PingReply) fragment.replies.get(position)).seq)));
         return view;
	}

	@Override
	public final void notifyDataSetChanged() 
	{
		super.notifyDataSetChanged();
	}
}
