/*
 * Passes the PopupWindow dismiss event on to the IconPopup's PopupDismissCallback, and does
 * nothing when none is set.
 */
package com.dornera.eznetscan.widget.iconmenu;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final IconPopup popup;

	PopupDismissListener(IconPopup iconPopup) {
		this.popup = iconPopup;
	}
	
	@Override
	public final void onDismiss() {
		if(popup.dismissCallback!=null)
			popup.dismissCallback.onPopupDismissed();
	}
}//class
