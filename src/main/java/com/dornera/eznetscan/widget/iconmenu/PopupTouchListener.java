/*
 * Dismisses the IconPopup on a touch outside its window and consumes that event; any other touch
 * returns false so the window handles it as usual.
 */
package com.dornera.eznetscan.widget.iconmenu;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener
{
	final IconPopup popup;

	PopupTouchListener(IconPopup iconPopup) {
		this.popup = iconPopup;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		boolean handledTouch = false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			popup.dismiss();
			handledTouch = true;
		}
		
		return handledTouch;
	}

}
