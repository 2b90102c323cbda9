package com.dornera.eznetscan.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.eznetscan.widget.iconmenu.IconGridAdapter;

/**
 * Process user selected icon in menu.
 */
final class MenuClickListener implements DialogInterface.OnClickListener  {

	final IconClickListener parent;
	private final int position;
	private final IconGridAdapter gridAdapter;
	
    MenuClickListener(final IconClickListener clickListener, final int row, 
    		final IconGridAdapter gridAdapter) {
    				
    	this.parent = clickListener;
    	this.position = row;
    	this.gridAdapter = gridAdapter;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The popup is dismissed before the selection is applied.
        dialog.dismiss();
        Log.d("com.dornera.eznetscan.ui.NDiscoveryLauncher", "Row: " + this.position);

        // Looks up the row captured when the popup opened, using the current list.
        DiscoveredNetworkDevice nwd = 
        		(DiscoveredNetworkDevice) parent.adapter.
                        owner.adapter.getItem(this.position);

        // Set selected icon name based on the icon name in resources file
        String resourceName = gridAdapter.getEntry(which).getResourceName();
        // Stored as a resource name, which getView resolves back to a drawable.
        nwd.setEditedIcon(resourceName);

        if (parent.adapter.owner.networkInfo != null) {
            // The in-memory icon is already changed, but the list redraws only when save
            // returns true.
            if (parent.adapter.owner.networkInfo.save(nwd)) {
                parent.adapter.owner.adapter.notifyDataSetChanged();//updates UI
            }
        }
    }
}
