/*
 * Shows the fragment's menu items as rows with an icon, a bold title, a subtitle and an arrow,
 * reading count and content straight from the fragment's items list. On tablets running Honeycomb
 * or later, the row at the fragment's selectedIndex gets a pressed background. In the single-pane
 * activity the arrow image becomes a bullet.
 */
package com.dornera.eznetscan.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.phone.DeviceProfileSinglePane;
import com.dornera.eznetscan.util.UiUtils;

final class ProfileMenuAdapter extends BaseAdapter {

	public ProfileMenuAdapter(ProfileMenuFragment fragment, Context context){
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		ProfileMenuFragment.clearSelection(fragment);
		typeface = UiUtils.loadTypeface(fragment.getActivity(), BOLDTF);
	}

	@Override
	final public int getCount()
    {
        return fragment.items.size();
    }

	@Override
	final public Object getItem(int position)
    {
        return fragment.items.get(position);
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
        MenuItemHolder holder;
        
        
        // Recycled rows carry their MenuItemHolder as the tag. Only new rows inflate and look up
        // views, and only they get the bold typeface set.
        if(layout != null)
        {
            holder = (MenuItemHolder)layout.getTag();
        } else
        {
            layout = inflater.inflate(R.layout.profile_menu_item_adapter, null);
            holder = new MenuItemHolder(this);
            holder.icon = (ImageView)layout.findViewById(R.id.menu_item_icon);
            holder.arrow = (ImageView)layout.findViewById(R.id.menu_item_arrow);
            holder.title = (TextView)layout.findViewById(R.id.menu_item_title);
            holder.title.setTypeface(typeface);
            holder.subtitle = (TextView)layout.findViewById(R.id.menu_item_subtitle);
            layout.setTag(holder);
        }
        // Title and subtitle are string resource ids and the icon is a drawable id, each read per
        // row from the item at this position.
        holder.title.setText(((ProfileMenuItem)fragment.items.get(position)).titleRes);
        holder.subtitle.setText(((ProfileMenuItem)fragment.items.get(position)).subtitleRes);
        holder.icon.setImageResource(((ProfileMenuItem)fragment.items.get(position)).iconRes);
		if (fragment.getActivity() instanceof DeviceProfileSinglePane) {
			holder.arrow.setImageResource(R.drawable.bullet);
		}
        // The single & operators evaluate all three checks on each call. Example: with
        // selectedIndex 2 on a Honeycomb tablet only row 2 is highlighted, and on a phone no row
        // is.
        if (fragment.selectedIndex == position & 
            (UiUtils.isHoneycombOrLater() & UiUtils.isTablet(fragment.getActivity()))){
            layout.setBackgroundResource(R.drawable.list_pressed_holo_light);
        } else{
            // Resource 0 removes the background, so a recycled row that was highlighted is
            // cleared.
            layout.setBackgroundResource(0);
        }
        return layout;
    }

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

    final ProfileMenuFragment fragment;
    private LayoutInflater inflater;
    Typeface typeface;
    private static final String BOLDTF = "Roboto-BoldCondensed.ttf";
}
