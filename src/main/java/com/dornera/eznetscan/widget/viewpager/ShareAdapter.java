/*
 * Feeds the TellAFriendsFragment share list from that fragment's items field, read live on every
 * call, so items must be filled before the adapter is set. Each row shows an item's title,
 * subtitle and icon in a typeface loaded once per adapter. It does not override isEnabled, so rows
 * stay clickable and taps reach the fragment's onItemClick.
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
 * Adapter class for {@link com.dornera.eznetscan.widget.viewpager.TellAFriendsFragment}.
 *
 */
final class ShareAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    Typeface typeface;

    final TellAFriendsFragment owner;

    /**
     * <h3>Class Constructor</h3>
     */
    public ShareAdapter(TellAFriendsFragment fragment, Context context) {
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
        return position;
    }

    /**
     * @see android.widget.Adapter
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ShareViewHolder holder;

        // New rows are inflated and their views cached in a ShareViewHolder kept as the row tag; a
        // recycled row gives that holder back, so lookups happen once per row.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.tellafriends_item_adapter, null);

            holder = new ShareViewHolder(this);

            holder.title = (TextView) rowView.findViewById(R.id.title);
            holder.title.setTypeface(typeface);

            holder.subtitle = (TextView) rowView.findViewById(R.id.subtitle);
            holder.subtitle.setTypeface(typeface);

            holder.icon = (ImageView) rowView.findViewById(R.id.icon);

            rowView.setTag(holder);
        } else {
            holder = (ShareViewHolder) rowView.getTag();
        }

        // All three fields are rebound on every call because a recycled row still carries the
        // previous position's text and icon.
        holder.title.setText(owner.items.get(position).titleRes);
        holder.subtitle.setText(owner.items.get(position).subtitleRes);
        holder.icon.setImageResource(owner.items.get(position).iconRes);

        return rowView;
    }

    /**
     * @see android.widget.Adapter
     */
    @Override
    public final void notifyDataSetChanged() {
        // Only delegates to BaseAdapter, which tells the attached list to query getCount and
        // getView again.
        super.notifyDataSetChanged();
    }
}
