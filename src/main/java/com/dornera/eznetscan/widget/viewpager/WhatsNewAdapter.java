/*
 * Adapter for the WhatsNewFragment list that reads the fragment's items field on every call
 * instead of keeping its own copy, so items has to be filled before the adapter is attached. Rows
 * reuse one layout and show title and subtitle in a typeface loaded once here. The indication
 * image appears only for highlighted items, and every row is disabled.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

/**
 * Adapter class for {@link com.dornera.eznetscan.widget.viewpager.WhatsNewFragment}.
 *
 */
final class WhatsNewAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Typeface typeface;

    final WhatsNewFragment owner;

    /**
     * <h3>Class Constructor</h3>
     */
    public WhatsNewAdapter(WhatsNewFragment fragment, Context context) {

        owner = fragment;

        inflater = LayoutInflater.from(context);

        typeface = UiUtils.loadTypeface(owner.getActivity(), "AvantGarde-Medium.ttf");

    }

    /**
     * @return items count
     * @see android.widget.Adapter
     */
    @Override
    public final int getCount() {
        return owner.items.size();
    }

    /**
     * @see android.widget.Adapter
     */
    @Override
    public final Object getItem(int position) {
        return owner.items.get(position);
    }

    /**
     * @see android.widget.Adapter
     */
    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than particular items.
        return position;
    }

    /**
     * @see android.widget.Adapter
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        WhatsNewViewHolder holder;

        // Inflation and findViewById happen only for brand-new rows; their holder is stored as the
        // tag and fetched back when the ListView hands in a recycled row.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.whats_new_adapter, null);

            holder = new WhatsNewViewHolder(this);

            holder.title = (TextView) rowView.findViewById(R.id.tag);
            holder.title.setTypeface(typeface);

            holder.subtitle = (TextView) rowView.findViewById(R.id.tagInfo);
            holder.subtitle.setTypeface(typeface);

            holder.indication = (ImageView) rowView.findViewById(R.id.indication);

            rowView.setTag(holder);
        } else {
            holder = (WhatsNewViewHolder) rowView.getTag();
        }

        // Values are rebound on every call because a recycled row still shows its earlier
        // position.
        holder.title.setText(owner.items.get(position).titleRes);
        holder.subtitle.setText(owner.items.get(position).subtitleRes);
        // New WhatsNewItem objects start with highlighted false, so the indication stays hidden
        // unless that flag is set.
        if (owner.items.get(position).highlighted)
            holder.indication.setVisibility(View.VISIBLE);
        else
            holder.indication.setVisibility(View.GONE);

        return rowView;
    }

    /**
     * @see android.widget.Adapter
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter
     */
    @Override
    public final boolean isEnabled(int position) {
        // False for every position keeps the rows from being selected or clicked.
        return false;
    }
}
