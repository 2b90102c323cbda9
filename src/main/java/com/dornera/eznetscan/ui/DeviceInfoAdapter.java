/*
 * Shows the fragment's label/value rows in a ListView, two text views per row in one font. The
 * adapter holds no data of its own: count, items and row content all read the fragment's infoItems
 * list. Its constructor replaces that list with a new empty one, so the fragment fills the list
 * afterwards and then calls notifyDataSetChanged.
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

import java.util.ArrayList;

final class DeviceInfoAdapter extends BaseAdapter {

	public DeviceInfoAdapter(DeviceProfileFragment fragment, Context context){
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		// Any earlier contents of the fragment's list are dropped here, so items added before this
		// constructor runs are lost.
		fragment.infoItems = new ArrayList();
		typeface = UiUtils.loadTypeface(fragment.getActivity(), FONTTF);
	}

	@Override
	final public int getCount()
    {
        return fragment.infoItems.size();
    }
	@Override
	final public Object getItem(int position)
    {
        return fragment.infoItems.get(position);
    }

	@Override
	final public long getItemId(int position)
    {
        return position;
    }

    @Override
    final public View getView(int position, View view, ViewGroup viewgroup)
    {
        View layout = view;
        InfoViewHolder holder;
        
        
        // A recycled row carries its InfoViewHolder as its tag, so the view lookups and typeface
        // setup run once per inflated row.
        if(layout != null)
        {
            holder = (InfoViewHolder)layout.getTag();
        } else
        {
            layout = inflater.inflate(R.layout.device_info_adapter, null);
            holder = new InfoViewHolder(this);
            holder.titleView = (TextView)layout.findViewById(R.id.info_title);
			holder.titleView.setTypeface(typeface);
            holder.valueView = (TextView)layout.findViewById(R.id.info_result);
			holder.valueView.setTypeface(typeface);
            layout.setTag(holder);
        }
        // labelResId is a string resource id, so setText(int) resolves it; the value is plain
        // text.
        holder.titleView.setText(((DeviceInfoItem)fragment.infoItems.get(position)).labelResId);
        holder.valueView.setText(((DeviceInfoItem)fragment.infoItems.get(position)).value);
        return layout;
    }

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	final DeviceProfileFragment fragment;
	private LayoutInflater inflater;
	Typeface typeface;
	private static final String FONTTF = "AvantGarde-Medium.ttf";
}
