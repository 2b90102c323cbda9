package com.dornera.eznetscan.preferences;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;

/**
 * OK button of the host dialog: checks the entry like onPreferenceConfirmed and starts the lookup,
 * whose result goes to the activity.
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
		// Spaces are removed as PreferenceDialog.getText does.
		String hostNameText = hostEditBox.getText().toString().trim().replace(" ", "");
		activity.lastHost = hostNameText;
		if (hostNameText.length() <= 0) {
			UiUtils.showDialog(activity,
					CommonUtils.getString(activity.getApplicationContext(), R.string.error),
					CommonUtils.getString(activity.getApplicationContext(),
							R.string.messageDialogEmptyHostNameWarning));
			return;
		}

		/* Remove http as it may confuse */
		String hostWithoutScheme = hostNameText;
		if (hostWithoutScheme.startsWith("http://")) {
			hostWithoutScheme = hostWithoutScheme.substring(7);
		} else if (hostWithoutScheme.startsWith("https://")) {
			hostWithoutScheme = hostWithoutScheme.substring(8);
		}
		/* A path or subnet part makes the host name invalid */
		if (hostWithoutScheme.contains("/")) {
			UiUtils.showDialog(activity,
					CommonUtils.getString(activity.getApplicationContext(), R.string.error),
					CommonUtils.getString(activity.getApplicationContext(),
							R.string.messageDialogInvalidHostName));
		} else {
			boolean isIpPattern = CommonUtils
					.matchesPattern(
							hostNameText,
							"^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
			activity.startLookup(hostNameText, isIpPattern);
		}
	}
}
