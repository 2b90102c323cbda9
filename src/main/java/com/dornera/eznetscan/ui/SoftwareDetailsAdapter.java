/*
 * Feeds the fragment's list of SNMP variable bindings to a ListView, with one row per installed
 * program showing its description and a one-based number.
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
import com.dornera.eznetscan.util.UiUtils;

import org.snmp4j.smi.VariableBinding;

/**
 * Adapter to display the list of installed programs on the device.
 */
final class SoftwareDetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    final SoftwareDetailsFragment fragment;
    Typeface typeface;

    public SoftwareDetailsAdapter(SoftwareDetailsFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        // The typeface is loaded once here and applied to each row's text views when the row is
        // first inflated.
        typeface = UiUtils.loadTypeface(fragment.getActivity(), "AvantGarde-Medium.ttf");
    }

    @Override
    public int getCount() {
        // Reads fragment.results on every call, so a list swapped in after the walk shows on the
        // next notify.
        return fragment.results.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the raw binding object, and getItemId returns the position itself.
        return fragment.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their views cached in a holder stored as the view's tag;
        // recycled rows reuse that holder, so only the texts are set on each call.
        SoftwareDetailsViewHolder holder;
        if (convertView != null)
            holder = (SoftwareDetailsViewHolder) convertView.getTag();
        else {
            convertView = inflater.inflate(R.layout.snmp_software_details_adapter, null);
            holder = new SoftwareDetailsViewHolder(this);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.description.setTypeface(typeface);
            holder.index = (TextView) convertView.findViewById(R.id.program_index);
            holder.index.setTypeface(typeface);

            convertView.setTag(holder);
        }

        // The row text is the binding's variable value as a string, and the number is the position
        // plus one, so position 0 shows "1".
        holder.description.setText(((VariableBinding) (fragment.results).get(position)).getVariable()
                .toString());
        holder.index.setText(String.valueOf(position + 1));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
