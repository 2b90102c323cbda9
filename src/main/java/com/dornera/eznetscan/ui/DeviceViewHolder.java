/*
 * Caches the child views of one device row so getView can rebind a recycled row without looking
 * them up again; it also keeps its adapter.
 */
package com.dornera.eznetscan.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Hold view fields for row.
 */
final class DeviceViewHolder {


    TextView ipView;
    TextView macView;
    TextView vendorView;
    TextView hostView;
    TextView yourDeviceView;
    ImageView iconView;
    
    final DeviceAdapter adapter;

    DeviceViewHolder(final DeviceAdapter deviceAdapter) {
    	
    	super();
    	this.adapter = deviceAdapter;
    }	
}
