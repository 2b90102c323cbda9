/*
 * Opens an icon-picker popup for the tapped device row and uses the fragment's dialogShowing flag
 * to allow one popup at a time. The flag is set here and cleared by DismissListener when the popup
 * closes. MenuClickListener handles the chosen icon, using the row parsed from the icon's tag.
 */
package com.dornera.eznetscan.ui;

import android.view.View;
import android.widget.ImageView;

import com.dornera.eznetscan.widget.iconmenu.IconGridAdapter;
import com.dornera.eznetscan.widget.iconmenu.IconPopup;

/**
 * Processes icon menu for listview pressed icon.
 */
final class IconClickListener implements View.OnClickListener {

	final DeviceAdapter adapter;

    IconClickListener(final DeviceAdapter deviceAdapter) {
    	adapter = deviceAdapter;
    }

    @Override
    public final void onClick(final View view) {
                                                	
        // Taps made while a popup is showing are ignored.
        if (!adapter.owner.dialogShowing) {
            adapter.owner.dialogShowing = true;

            /*
             * List position of the icon pressed.
             */
            int row = Integer.parseInt(((ImageView) view).getTag().toString());

            IconPopup popup = IconPopup.create(view);

            // List of drawables.
            IconGridAdapter gridAdapter =
                    new IconGridAdapter(adapter.owner.getActivity());

            gridAdapter.setSelectedIcon(view.getId());

            popup.setAdapter(gridAdapter);
            popup.setMaxColumns();

            popup.setDismissCallback(new DismissListener(this));

            popup.setClickListener(new MenuClickListener(this, row, gridAdapter));
            popup.show();
        }
    }
}
