/*
 * Feeds a grid of device icons to pick from. Two parallel static arrays give each drawable and its
 * label, and the constructor turns each pair into an IconItem together with the drawable's
 * resource entry name. getView builds one cell per position showing icon and label. A resource id
 * passed to setSelectedIcon marks the matching cell with a selection background.
 */
package com.dornera.eznetscan.widget.iconmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.eznetscan.R;

import java.util.ArrayList;
import java.util.List;

public final class IconGridAdapter extends BaseAdapter{
	
	/**
	 * Order must match iconLabels, because the constructor reads both arrays with the same index
	 * and loops over the length of this one.
	 */
	private static final int[] iconResIds= new int[]{
		
		R.drawable.ic_undefined,
		
		R.drawable.ic_generic,
		R.drawable.ic_wifi,
		R.drawable.ic_mobile,
		R.drawable.ic_desktop,
		R.drawable.ic_laptop,
		R.drawable.ic_tablet,
		R.drawable.ic_imac,
		R.drawable.ic_ipod,
		R.drawable.ic_fax,
		R.drawable.ic_printer,
		R.drawable.ic_server,
		R.drawable.ic_phone,
		R.drawable.ic_mediaplayer,
		R.drawable.ic_television,
		R.drawable.ic_gameconsole,
		R.drawable.ic_webcam,
		R.drawable.ic_projector,
		R.drawable.ic_voicemail,
		R.drawable.ic_switch,
		R.drawable.ic_router,
		R.drawable.ic_gateway,
		R.drawable.ic_vpn,
		R.drawable.ic_ethernetplug,
		R.drawable.ic_usb,
		R.drawable.ic_modem,
		R.drawable.ic_accesspoint,
		R.drawable.ic_harddisk,
		R.drawable.ic_nas_storage,
		R.drawable.ic_firewall
	};
	
	/**
	 * Same index as the drawables, so position 0 pairs ic_undefined with default icon.
	 */
	private static final String[] iconLabels = new String[]{
		"default icon","Generic" ,"Wi-Fi","Mobile","Desktop","Laptop","Tablet","iMac","iPod","Fax",
		"Printer","Server","Phone","Media Player","Television","Game Console","Webcam","Projector",
		"Voicemail","Switch","Router","Gateway","VPN","Ethernet Plug","USB","Modem","Access Point",
		"Hard Disk","NAS(Storage)","Firewall"		
	};
	

	/**
	 * Untyped list of IconItem entries, hence the cast in getEntry.
	 */
	private List items;
	/**
	 * Starts at 0, which no Android resource id equals, so no cell is marked until setSelectedIcon
	 * runs.
	 */
	private int selectedIcon;
	LayoutInflater inflater;
	
	public IconGridAdapter(Context ctx)
	{
		inflater = LayoutInflater.from(ctx);
		int count = iconResIds.length;
		
		items = new ArrayList<IconItem>();
		
		// The entry name, the resource name without package or type, is stored beside the id.
		for(int i=0;i<count;i++)
			items.add(new IconItem(iconLabels[i], iconResIds[i], ctx.getResources().getResourceEntryName(iconResIds[i])));
	}
	
	/**
	 * Takes a drawable resource id, not a grid position, and only affects cells built after the
	 * call.
	 */
	public final void setSelectedIcon(int resId){
		this.selectedIcon = resId;
	}
	

	public final IconItem getEntry(int position){
		return (IconItem) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions serve as ids; the list is not changed after construction.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// A new cell is inflated on each call instead of reusing convertView, so a selection
		// background from one icon never stays on another.
		convertView = inflater.inflate(R.layout.icon_chager_grid_adapter, parent, false);
		
		IconItem item = getEntry(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.image);
		TextView text = (TextView) convertView.findViewById(R.id.title);
		
		img.setImageResource(item.getIconRes());
		// Matches by resource id, not position; only the matching cell gets the background.
		if(selectedIcon==item.getIconRes())
			img.setBackgroundResource(R.drawable.action_item_selected);
		
		text.setText(item.getLabel());
		
		return convertView;
	}
		
	
}
