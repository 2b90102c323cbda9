/*
 * Handles a pick in the icon dialog: it closes the dialog, stores the icon's resource name as the
 * component's edited icon, and shows that icon. The view id gets the same resource id, as the
 * fragment does when it loads the icon.
 */
package com.dornera.eznetscan.ui;

import android.content.DialogInterface;

import com.dornera.eznetscan.widget.iconmenu.IconGridAdapter;
import com.dornera.eznetscan.widget.iconmenu.IconItem;

final class IconPickListener implements DialogInterface.OnClickListener {

	IconPickListener(ProfileIconClickListener iconClick, IconGridAdapter adapter){
		this.iconClick = iconClick;
		gridAdapter = adapter;
	}

	@Override
	final public void onClick(DialogInterface dialoginterface, int i){
        dialoginterface.dismiss();
        IconItem menuItem = gridAdapter.getEntry(i);
        iconClick.fragment.resultHolder.setEditedIcon(menuItem.getResourceName());
        iconClick.fragment.deviceIcon.setImageResource(menuItem.getIconRes());
        iconClick.fragment.deviceIcon.setId(menuItem.getIconRes());
    }

	final ProfileIconClickListener iconClick;
	private final IconGridAdapter gridAdapter;
}
