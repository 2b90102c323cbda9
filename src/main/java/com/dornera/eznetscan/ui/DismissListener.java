/*
 * When the icon popup closes, clears the fragment's dialogShowing flag through the click
 * listener's adapter, so a later icon tap can open a new popup.
 */
package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.widget.iconmenu.PopupDismissCallback;

/**
 * Dismiss popup helper.
 */
final class DismissListener implements PopupDismissCallback {

	final IconClickListener listener;
	
	DismissListener(final IconClickListener clickListener) {
		listener = clickListener;
	}
	
    @Override
    public final void onPopupDismissed() {
        listener.adapter.owner.dialogShowing = false;
    }
}
