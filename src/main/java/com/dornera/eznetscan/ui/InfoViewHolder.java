/*
 * Caches one info row's title and value views, kept as the row's tag.
 */
package com.dornera.eznetscan.ui;

import android.widget.TextView;

final class InfoViewHolder
{

    InfoViewHolder(DeviceInfoAdapter deviceInfoAdapter){
    	adapter = deviceInfoAdapter;
    }

	TextView titleView;
	TextView valueView;
	final DeviceInfoAdapter adapter;

}
