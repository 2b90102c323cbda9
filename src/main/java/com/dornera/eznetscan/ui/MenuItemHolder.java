/*
 * Caches a menu row's views so that a recycled row skips the findViewById lookups.
 */
package com.dornera.eznetscan.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class MenuItemHolder {
	MenuItemHolder(ProfileMenuAdapter adapter) {
		this.adapter = adapter;
	}

	final ProfileMenuAdapter adapter;
	TextView title;
	TextView subtitle;
	ImageView icon;
	ImageView arrow;
}
