package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.widget.iconmenu.IconGridAdapter;
import com.dornera.eznetscan.widget.iconmenu.IconPopup;

/**
 * Opens the icon picker from the device icon.
 */
final class ProfileIconClickListener implements View.OnClickListener {
	ProfileIconClickListener(DeviceProfileFragment profileFragment){
		fragment = profileFragment;
	}

	@Override
	public final void onClick(View view){
        IconPopup popupBuilder = IconPopup.create(view);
        IconGridAdapter adapter = new IconGridAdapter(fragment.getActivity());
        // The icon view's id is the current icon resource, so the grid marks that icon as
        // selected.
        adapter.setSelectedIcon(view.getId());
        popupBuilder.setAdapter(adapter);
        popupBuilder.setMaxColumns();
        popupBuilder.setClickListener(new IconPickListener(this, adapter));
        popupBuilder.show();
    }

	final DeviceProfileFragment fragment;
}
