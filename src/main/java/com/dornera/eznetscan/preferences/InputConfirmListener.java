package com.dornera.eznetscan.preferences;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * OK button of the host dialog: the activity checks the entry and starts the lookup, whose result
 * goes to it.
 */
final class InputConfirmListener implements DialogInterface.OnClickListener {

	final NetworkToolsPreferenceActivity activity;
	private final EditText hostEditBox;

	InputConfirmListener(NetworkToolsPreferenceActivity networkToolsPreferenceActivity,
			EditText editText) {
		activity = networkToolsPreferenceActivity;
		hostEditBox = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Spaces are removed as PreferenceDialog.getText does; the tools of this dialog keep the
		// cidr of the last discovery.
		activity.confirmHost(hostEditBox.getText().toString().trim().replace(" ", ""),
				activity.selectedCidr);
	}
}
