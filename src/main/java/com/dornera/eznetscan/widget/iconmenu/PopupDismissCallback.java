/*
 * Lets a caller learn that an IconPopup window has been dismissed.
 */
package com.dornera.eznetscan.widget.iconmenu;

public interface PopupDismissCallback 
{
	public void onPopupDismissed();
}
