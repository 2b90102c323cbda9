/*
 * Cancel handler for the host dialog: it closes the dialog and resets the owning activity's
 * pendingCommand to 0, so no tool stays pending.
 */
package com.dornera.eznetscan.preferences;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final NetworkToolsPreferenceActivity activity;

	DismissClickListener(NetworkToolsPreferenceActivity networkToolsPreferenceActivity) {
		activity = networkToolsPreferenceActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.pendingCommand = 0;
	}
}
