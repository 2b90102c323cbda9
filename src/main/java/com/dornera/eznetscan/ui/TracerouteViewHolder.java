package com.dornera.eznetscan.ui;

import android.widget.TextView;

/**
 * This is a holder class to hold the views of traceroute_adapter.xml layout file.
 */
final class TracerouteViewHolder {
    /**
     * Holds one traceroute row's views, looked up once and kept as the row's tag.
     */
    final TracerouteAdapter adapter;
    TextView hostName, ipAddress, hopNumber;

    TracerouteViewHolder(TracerouteAdapter adapter) {
        this.adapter = adapter;
    }
}
