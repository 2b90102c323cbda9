/*
 * Renders the fragment's ping statistics as label and value pairs in the two-column grid, with
 * labels taken from string resources by id. The constructor creates the fragment's statistics
 * list; onSummary later swaps in a new list and calls notifyDataSetChanged.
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
import com.dornera.eznetscan.network.tools.ping.PingResult;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

final class PingStatisticAdapter extends BaseAdapter {


	private LayoutInflater inflater;
	final PingFragment fragment;

	Typeface typeface;

	public PingStatisticAdapter(PingFragment fragment, final Context context) {
		super();
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		fragment.statistics = new ArrayList<PingResult>();
		typeface = UiUtils.loadTypeface(fragment.getActivity(),
				"AvantGarde-Medium.ttf");

	}

	@Override
	public final int getCount() {
		return fragment.statistics.size();
	}

	@Override
	public final Object getItem(final int position) {
		return fragment.statistics.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View v, final ViewGroup p) {
		PingStatisticViewHolder holder;

		// Recycled cells reuse the holder in their tag; new cells get their typeface set once.
		if (v != null) {
			holder = (PingStatisticViewHolder) v.getTag();
		} else {
			v = inflater.inflate(R.layout.ping_result_item_adapter, null);

			holder = new PingStatisticViewHolder(this);
			holder.label = (TextView) v.findViewById(R.id.itemLabel);
			holder.label.setTypeface(typeface);

			holder.value = (TextView) v.findViewById(R.id.itemValue);
			holder.value.setTypeface(typeface);

			v.setTag(holder);
		}

		final PingResult result = (PingResult) fragment.statistics
				.get(position);

		// A null entry leaves whatever text the cell already shows.
		if (result != null) {
			// resId is a string resource id, so the label text is looked up rather than shown as a
			// number.
			holder.label.setText(result.resId);
			holder.value.setText(result.value);
		}

		return v;
	}

	@Override
	public final void notifyDataSetChanged() {
		 super.notifyDataSetChanged();
	}

}
