package com.dornera.eznetscan.widget.viewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

/**
 * Adapter class for {@link com.dornera.eznetscan.widget.viewpager.WifiInfoFragment}.
 *
 */
final class WifiInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Typeface typeface;

    /**
     * Count, items and rows all come from owner.items as it stands at the time of each call.
     */
    final WifiInfoFragment owner;

    /**
     * <h3>Class Constructor</h3>
     */
    public WifiInfoAdapter(WifiInfoFragment fragment, Context context) {

        owner = fragment;

        inflater = LayoutInflater.from(context);

        typeface = UiUtils.loadTypeface(owner.getActivity(), "AvantGarde-Medium.ttf");
    }

    @Override
    public final int getCount() {
        return owner.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return owner.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.device_info_adapter, null);
            ((TextView) rowView.findViewById(R.id.info_title)).setTypeface(typeface);
            ((TextView) rowView.findViewById(R.id.info_result)).setTypeface(typeface);
        }

        ((TextView) rowView.findViewById(R.id.info_title)).setText(owner.items.get(position).titleRes);
        ((TextView) rowView.findViewById(R.id.info_result)).setText(owner.items.get(position).value);

        return rowView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows only show values and take no taps.
        return false;
    }
}
