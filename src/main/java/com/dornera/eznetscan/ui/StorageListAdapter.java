/*
 * Binds the hardware fragment's items to list rows of two kinds: plain label and value rows for
 * system information, and storage rows with a drive icon, a usage bar and formatted usage text.
 * Rows are recycled through a StorageViewHolder tag, and each call sets every view that its kind
 * of row uses.
 */
package com.dornera.eznetscan.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

final class StorageListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final HardwareDetailsFragment fragment;
    Typeface typeface;

    public StorageListAdapter(HardwareDetailsFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        typeface = UiUtils.loadTypeface(fragment.getActivity(), "AvantGarde-Medium.ttf");
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StorageViewHolder holder;

        // A recycled view may have shown the other kind of row, so each branch below sets the icon
        // and bar visibility explicitly.
        if (convertView != null)
            holder = (StorageViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.snmp_hardware_details_adapter, null);
            holder = new StorageViewHolder(this);

            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.driveIcon = (ImageView) convertView.findViewById(R.id.drive_icon);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.label.setTypeface(typeface);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.value.setTypeface(typeface);
            convertView.setTag(holder);
        }

        // Each item is cast to StorageItem, and isSystemInfo selects which kind of row it gets.
        StorageItem item = (StorageItem) fragment.items.get(position);
        if (item.isSystemInfo) {
            holder.driveIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.label.setText(item.label);
            holder.value.setText(item.value);
        } else {
            holder.label.setText(item.description);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.driveIcon.setVisibility(View.VISIBLE);

            // The old drawable's bounds are saved because a freshly loaded drawable has none; they
            // are put back on the new drawable below, so the bar keeps its size.
            Rect bounds = holder.progressBar.getProgressDrawable().getBounds();
            Drawable progressDrawable;
            // Above 90 percent the bar uses the overflow drawable: 95 picks it, while 90 keeps the
            // normal one.
            if (item.usedPercent > 90)
                progressDrawable = fragment.getResources()
                        .getDrawable(R.drawable.storage_progress_overflow);
            else
                progressDrawable = fragment.getResources().getDrawable(R.drawable.storage_progress);
            holder.progressBar.setProgressDrawable(progressDrawable);
            // Nudge the progress value so the newly set drawable is redrawn
            holder.progressBar.setProgress(item.usedPercent);
            // For 40 the bar goes 40, 39, 40; for 0 the second step asks for -1, which ProgressBar
            // clamps to 0, and the last step keeps 0.
            holder.progressBar.setProgress(holder.progressBar.getProgress() - 1);
            holder.progressBar.setProgress(holder.progressBar.getProgress() == 0 ? 0
                    : holder.progressBar.getProgress() + 1);
            holder.progressBar.getProgressDrawable().setBounds(bounds);
            holder.driveIcon.setImageResource(item.iconResId);
            holder.value.setText(HardwareDetailsFragment.formatUsage(item));

        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
