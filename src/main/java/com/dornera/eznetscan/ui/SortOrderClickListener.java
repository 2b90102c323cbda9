/*
 * Saves the option picked in HistoryActivity's sort dialog as a 1-based "sortMode" preference,
 * passes the same value to the activity's list fragment when one is set, then closes the dialog.
 */
package com.dornera.eznetscan.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SortOrderClickListener implements DialogInterface.OnClickListener {

	final HistoryActivity activity;

	SortOrderClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int selectedItem) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = preferences.edit();
		// For example, position 1 (by name) is stored as 2.
		editor.putInt("sortMode", selectedItem + 1);
		// commit writes synchronously, so the value is saved before the fragment re-sorts.
		editor.commit();
		if (null != activity.listFragment) {
			activity.listFragment.onSortModeChanged(selectedItem + 1);
		}
		dialogInterface.dismiss();
	}
}
