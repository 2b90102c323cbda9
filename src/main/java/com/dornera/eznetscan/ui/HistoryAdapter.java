/*
 * Feeds the history ListView from the fragment's networks list, which this adapter both creates
 * and clears, so the list, selectedIndex and this adapter share one state. Each row shows an icon
 * for DNS versus Wi-Fi, the name, a shortened IP range, device counts and the last discovery date.
 * Rows are recycled through a HistoryViewHolder kept in the view's tag.
 */
package com.dornera.eznetscan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.store.records.NetworkDataRecord;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ViewHolder") final class HistoryAdapter extends TypefaceAdapter {
	final HistoryFragment fragment;
	private LayoutInflater inflater;
	private final Typeface ipRangeTypeface;

	public HistoryAdapter(final HistoryFragment fragment,
			final Context context) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		// The constructor resets the fragment's list and selection, so HistoryFragment must
		// restore any saved selection after creating this adapter.
		fragment.networks = new ArrayList<NetworkDataRecord>();
		fragment.selectedIndex = -1;
		ipRangeTypeface = UiUtils.loadTypeface(fragment.getActivity(), "Roboto-BoldCondensed.ttf");
	}

	@Override
	public final void refresh() {
		if (fragment.networks.size() != 0) {
			fragment.networks.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return fragment.networks.size();
	}

	@Override
	public final Object getItem(final int position) {
		return fragment.networks.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	@SuppressLint({ "InflateParams", "SimpleDateFormat" }) public final View getView(final int position,
			View view, final ViewGroup viewGroup) {
		final NetworkDataRecord network = (NetworkDataRecord) fragment.networks.get(position);
		HistoryViewHolder viewHolder;
		// A recycled row already carries its holder in the tag; a new row is inflated, and its
		// child views are looked up once.
		if (view != null) 
		{
		    viewHolder = (HistoryViewHolder)view.getTag();
		} else {
			view = inflater.inflate(R.layout.history_adapter, null);
			viewHolder =  new HistoryViewHolder(fragment);
			viewHolder.icon = (ImageView) view.findViewById(R.id.network_icon);
			viewHolder.networkName = (TextView) view.findViewById(R.id.network_name);
			viewHolder.ipRange = (TextView) view.findViewById(R.id.ip_range);
			viewHolder.deviceCount = (TextView) view.findViewById(R.id.device_count);
			viewHolder.lastDate = (TextView) view.findViewById(R.id.last_date);
			viewHolder.indicator = (TextView) view.findViewById(R.id.indicator);
			view.setTag(viewHolder);
		}

		if (network.isDns()) {
			viewHolder.icon.setImageResource(R.drawable.ic_ipnetwork);
		} else {
			viewHolder.icon.setImageResource(R.drawable.ic_wifi);
		}

		viewHolder.ipRange.setTypeface(ipRangeTypeface);
		// Only the selected row, when UiUtils reports Honeycomb or later and a tablet, is
		// highlighted. Every other row gets a transparent background, which also clears a
		// highlight left on a recycled view.
		if (fragment.selectedIndex == position & UiUtils.isHoneycombOrLater() & UiUtils.isTablet(fragment.getActivity())) {
			view.setBackgroundResource(R.drawable.list_activated_holo);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}

		viewHolder.networkName.setText(network.getNetworkName());
		final String ipRangeStart = network.getIpRangeStart();
		final String ipRangeEnd = network.getIpRangeEnd();
		String ranges = null;

		if ((ipRangeStart.length() >= 0) && (ipRangeEnd.length() >= 0)) {
			final int index = ipRangeEnd.lastIndexOf(".");
			if (index > 0) {
				ranges = String.format("%s-%s", ipRangeStart, ipRangeEnd.substring(index + 1, ipRangeEnd.length()));
			}
		}

		viewHolder.ipRange.setText(ranges);
		// Shows active over total devices, for example 3/12.
		viewHolder.deviceCount.setText(String.format("%d/%d", network.getActiveDeviceCount(), network.getTotalDeviceCount()));

		final long lastDiscoveryTime = network.getLastDiscoveryTimeStamp();

		// A negative timestamp clears the date. Otherwise the date is the epoch millis formatted
		// in the default locale's medium style.
		if (lastDiscoveryTime >= 0L) {
			String date = null;
			if (lastDiscoveryTime >= 0L) {
				date = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(lastDiscoveryTime);
			}
			viewHolder.lastDate.setText(date);
		} else {
			viewHolder.lastDate.setText(null);
		}
		return view;

	}

	@Override
	public final boolean isEmpty() {
		return getCount() == 0;
	}

}
