package com.dornera.eznetscan.ui;

import android.graphics.Typeface;
import android.widget.BaseAdapter;

/**
 * Adapter base holding a shared typeface. refresh does nothing unless overridden.
 */
public abstract class TypefaceAdapter extends BaseAdapter {
	Typeface typeface;
	public void refresh() {
		//to be implemented in the derived class for the view to refresh
	}
}
