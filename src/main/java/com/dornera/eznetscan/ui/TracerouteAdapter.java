/*
 * Shows traceroute hops in a ListView, one row per HostEntry with its hop number, IP address and
 * host name. It reads the fragment's results list on each call, so hop updates appear after
 * notifyDataSetChanged.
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
import com.dornera.eznetscan.network.tools.traceroute.HostEntry;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

/**
 * Adapter class for Traceroute module. Adapter to display the trace route result.
 */
final class TracerouteAdapter extends BaseAdapter {
    final TracerouteFragment fragment;
    private LayoutInflater inflater;
    Typeface typeface;

    public TracerouteAdapter(TracerouteFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        // Constructing the adapter replaces the fragment's results with a new empty list, so it
        // must run before a trace starts delivering hops, and any entries held earlier are
        // dropped.
        fragment.results = new ArrayList();
        typeface = UiUtils.loadTypeface(fragment.getActivity(), "AvantGarde-Medium.ttf");
    }

    @Override
    public int getCount() {
        return fragment.results.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TracerouteViewHolder holder;
        // Rows are inflated once, with their text views cached in a holder kept as the view's tag;
        // recycled rows only get new text.
        if (convertView != null)
            holder = (TracerouteViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.traceroute_adapter, null);
            holder = new TracerouteViewHolder(this);
            holder.hopNumber = (TextView) convertView.findViewById(R.id.hope_number);
            holder.hopNumber.setTypeface(typeface);
            holder.ipAddress = (TextView) convertView.findViewById(R.id.ip_address);
            holder.ipAddress.setTypeface(typeface);
            holder.hostName = (TextView) convertView.findViewById(R.id.host_name);
            holder.hostName.setTypeface(typeface);
            convertView.setTag(holder);
        }

        // Appending the int hop to a StringBuilder turns it into text, so hop 3 shows "3".
        holder.hopNumber.setText((new StringBuilder()).append(
                ((HostEntry) fragment.results.get(position)).hop)
                .toString());
        holder.ipAddress.setText(((HostEntry) fragment.results.get(position)).ip);
        // The host name shown is whatever the entry at this position holds, and onHostResolved
        // replaces that entry once the name is known.
        holder.hostName.setText(((HostEntry) fragment.results.get(position)).hostname);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
