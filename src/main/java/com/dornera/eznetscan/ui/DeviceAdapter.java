/*
 * Binds the fragment's shared devices list to list rows. Each row shows a device's IP, display
 * name, icon, MAC and vendor, with colors chosen by whether the device is active and a highlight
 * for this device. The adapter reads and clears owner.devices directly rather than keeping a copy,
 * so getCount, getItem and getView all see the fragment's current list. Recycled rows keep a
 * DeviceViewHolder in their tag, and each icon carries its row position as a string tag that the
 * shared IconClickListener reads to open the icon menu.
 */
package com.dornera.eznetscan.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

/**
 * Discovered device list adapter
 */
final class DeviceAdapter extends TypefaceAdapter {


            private LayoutInflater inflater;
            /**
             * The adapter and its listeners reach the fragment's device list, resources, privacy
             * flag and dialog state through this reference.
             */
            final WifiDiscoveryFragment owner;

            /**
             * Shared click listener for the device icons; the row
             * position is read from the icon's tag.
             */
            private View.OnClickListener iconClickListener;

    public DeviceAdapter(final WifiDiscoveryFragment fragment, final Context context) {
    	super();
    	
    	this.owner = fragment;

        // One listener serves every row's icon and tells rows apart by the tag set in getView.
        iconClickListener = new IconClickListener(this);

        inflater = LayoutInflater.from(context);

        /*
         * Start with an empty device list
         */
        fragment.devices = new ArrayList();

        /*
         * Typeface for the IP address text
         */
        this.typeface = UiUtils.loadTypeface(fragment.appContext, "Roboto-BoldCondensed.ttf");
    }
		
    /**
     * Clear the local device list as part of update.
     */
    @Override
    public final void refresh() {
        // Empties the fragment's list in place, so every holder of that list reference sees it
        // empty; no change notification is sent here.
        if (!owner.devices.isEmpty()) {
            owner.devices.clear();
        }
    }

    @Override
    public final int getCount() {
    	
        return owner.devices.size();
    }

    @Override
    public final Object getItem(final int position) {
    	
        return owner.devices.get(position);
    }

    @Override
    public final long getItemId(final int position) {
    	
        // The row position doubles as the id, so ids change when the list is sorted or replaced.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
                        final ViewGroup parent) {

        DeviceViewHolder viewHolder;

        // A recycled row already has its holder in the tag. Only a newly inflated row looks up its
        // child views and attaches the icon listener.
        if (convertView != null) {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        } else {

            View view = inflater.inflate(R.layout.adapter_view, null);
            viewHolder = new DeviceViewHolder(this);

            viewHolder.ipView = (TextView) view.findViewById(R.id.ip_address);
            viewHolder.ipView.setTypeface(this.typeface);

            viewHolder.macView = (TextView) view.findViewById(R.id.mac_address);

            viewHolder.vendorView = (TextView) view.findViewById(R.id.vendor_name);

            viewHolder.hostView = (TextView) view.findViewById(R.id.host_name);

            viewHolder.yourDeviceView = (TextView) view.findViewById(R.id.your_device);

            viewHolder.iconView = (ImageView) view.findViewById(R.id.device_icon);
            viewHolder.iconView.setOnClickListener(iconClickListener);
            convertView = view;
            convertView.setTag(viewHolder);
        }

        // Set on every bind, because a recycled icon must report its current position. For
        // example, position 7 becomes the tag "7", which IconClickListener parses back to 7.
        viewHolder.iconView.setTag(position + "");

        DiscoveredNetworkDevice device = (DiscoveredNetworkDevice)
                owner.devices.get(position);

        viewHolder.ipView.setText(device.getIp());

        // Display name priority is a non-empty edited name, then the component name, then the
        // localized unknown string. An empty edited name falls through, but an empty non-null
        // component name is shown as it is.
        if (device.getEditedName() != null
                && !device.getEditedName().
                equalsIgnoreCase("")) {
            viewHolder.hostView.setText(device.getEditedName());
        } else if ((device.getComponentName() != null)) {
            viewHolder.hostView.setText(device.getComponentName());
        } else {
            viewHolder.hostView.setText(CommonUtils.getString(owner.appContext,
                    R.string.device_unknown, ""));
        }

        // The edited icon is a drawable resource name that is resolved to an id at bind time; with
        // none set, the desktop icon is used.
        String drawable = device.getEditedIcon();

        if (drawable != null && !drawable.equalsIgnoreCase("")) {
            int id = owner.getResources().getIdentifier(drawable, "drawable",
                    owner.appContext.getPackageName());
            viewHolder.iconView.setImageResource(id);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.ic_desktop);
        }

        //Set color based on isActive in this scanpass
        if (device.isActive()) {
            viewHolder.ipView.setTextColor(owner.getResources().getColor(R.color.ocean_blue));
        } else {
            viewHolder.ipView.setTextColor(owner.getResources().
                    getColor(R.color.listText_disabled));
        }

        // Each branch sets a color, so a recycled row never keeps an earlier row's active or
        // inactive color.
        if (device.isActive()) {
            viewHolder.hostView.setTextColor(owner.getResources().
                    getColor(R.color.dark_gray));
        } else {
            viewHolder.hostView.setTextColor(owner.getResources().
                    getColor(R.color.listText_disabled));
        }

        // Highlight row colour if the device is my device
        DiscoveredDevice dev = device.getDevice();
        String deviceName = device.getComponentName();

        // A row counts as this device when its component name matches, ignoring case, either the
        // app's network component name string or UiUtils.getDeviceName(). The else branch resets
        // the background and label for recycled rows.
        if (owner.getString(R.string.network_component_name).
                equalsIgnoreCase(deviceName) ||
                UiUtils.getDeviceName().
                equalsIgnoreCase(deviceName)) {
			
            convertView.setBackgroundColor(owner.getResources().getColor(R.color.my_device_row));
            viewHolder.yourDeviceView.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            viewHolder.yourDeviceView.setVisibility(View.GONE);
        }

        if (dev != null) {
            String mac = dev.getMac();

            // The MAC is masked only in the displayed text when privacy mode is on.
            viewHolder.macView.setText(owner.privacyMode ?
                    CommonUtils.maskMacAddress(mac) : mac);
            viewHolder.vendorView.setText(dev.getVendor());
        } else {
            // A recycled row may still show the previous device's hardware details.
            viewHolder.macView.setText("");
            viewHolder.vendorView.setText("");
        }
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
    	
        super.notifyDataSetChanged();
    }
}
