/*
 * Lists network tools; a click first checks connectivity, then records the tool in pendingCommand
 * (101 ping, 102 TCP scan, 103 traceroute, 104 DNS lookup, 105 network discovery) and opens an
 * input dialog. Confirmed input reaches confirmHost, which validates it and starts a
 * HostLookupTask with this activity as callback; onLookupResult then acts on pendingCommand and
 * resets it to 0, as do cancelling and a failed lookup. pendingCommand, lastHost and selectedCidr
 * are package-private because DismissClickListener resets pendingCommand from outside.
 */
package com.dornera.eznetscan.preferences;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.DiscoveryActvity;
import com.dornera.eznetscan.ui.PreferenceResultActivity;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.eznetscan.widget.dialog.PreferenceDialog;
import com.dornera.eznetscan.widget.dialog.PreferenceDialogListener;

public class NetworkToolsPreferenceActivity extends BasePreferenceActivity
		implements LookupCallback, PreferenceDialogListener {

	/* UI */
	private PreferenceDialog discoveryPreference;
	private Preference tcpScanPreference;
	private Preference pingPreference;
	private Preference traceroutePreference;
	private Preference dnsLookupPreference;
	/* Internal */
	int pendingCommand;
	/**
	 * The raw entered text, scheme included; it names the host in the unresolved message and is
	 * compared with the address for command 104.
	 */
	String lastHost;
	int selectedCidr;

	/**
	 * Builds a dialog with one single-line text box; OK hands the box to InputConfirmListener, and
	 * Cancel resets pendingCommand through DismissClickListener.
	 */
	private void showHostDialog(int titleId) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(titleId);
		EditText hostEditBox = new EditText(this);
		hostEditBox.setHint(R.string.hostToolDialogDefaultHint);
		hostEditBox.setSingleLine(true);
		dialogBuilder.setView(hostEditBox);

		dialogBuilder.setPositiveButton(CommonUtils.getString(
				getApplicationContext(), R.string.button_ok), new InputConfirmListener(this,
				hostEditBox));
		dialogBuilder.setNegativeButton(CommonUtils.getString(
				getApplicationContext(), R.string.button_cancel), new DismissClickListener(
				this));

		dialogBuilder.create().show();
	}

	void startLookup(String lookupKey, boolean isIpAddress) {
		HostLookupTask lookupTask = new HostLookupTask(this, lookupKey,
				isIpAddress);
		// The listener is set before execute because onPostExecute calls it unconditionally.
		lookupTask.setListener(this);
		lookupTask.execute(lookupKey);
	}

	/* Callbacks */
	@Override
	public final void onHostUnresolved() {
		UiUtils.showDialog(this,
        CommonUtils.getString(getApplicationContext(), R.string.error),
				CommonUtils.getString(getApplicationContext(),
						R.string.ack_host_name_unresolved, lastHost));
		pendingCommand = 0;
	}

	@Override
	public final void onPreferenceConfirmed(PreferenceDialog dialog) {
		confirmHost(dialog.getText(), dialog.getSelectedValue());
	}

	/**
	 * Checks an entered host and starts its lookup; cidr is kept for command 105. The discovery
	 * dialog and InputConfirmListener both end here.
	 */
	final void confirmHost(String hostNameText, int cidr) {
		lastHost = hostNameText;
		if ((hostNameText == null) || (hostNameText.length() <= 0)) {
			UiUtils.showDialog(this,
          CommonUtils.getString(getApplicationContext(), R.string.error), CommonUtils
							.getString(getApplicationContext(),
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
		boolean networkSpecified = hostWithoutScheme.contains("/");
		if (networkSpecified) {
			UiUtils.showDialog(this,
          CommonUtils.getString(getApplicationContext(), R.string.error), CommonUtils
							.getString(getApplicationContext(),
									R.string.messageDialogInvalidHostName));
		} else {
			selectedCidr = cidr;
			boolean isIpPattern = CommonUtils
					.matchesPattern(
							hostNameText,
							"^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
			startLookup(hostNameText, isIpPattern);
		}

	}

	@Override
	public final void onLookupResult(String ipAddress, String hostName) {

		// Codes 101-103 open PreferenceResultActivity with the tool code as "launch"; 105 opens
		// DiscoveryActvity with the address and the cidr saved by confirmHost.
		int command = pendingCommand;
		Intent intent = null;
		switch (command) {
		case 101:
		case 102:
		case 103:
			intent = new Intent(getApplicationContext(),
					PreferenceResultActivity.class);
			intent.putExtra("ipAddress", ipAddress);
			intent.putExtra("hostName", hostName);
			intent.putExtra("launch", command);
			startActivity(intent);
			break;
		case 105:
			intent = new Intent(getApplicationContext(),
					DiscoveryActvity.class);
			intent.putExtra("lauchedBy", 3);
			intent.putExtra("ipAddress", ipAddress);
			intent.putExtra("cidr", selectedCidr);
			startActivity(intent);
			break;
		case 104:
			boolean isIpResolved = false;
			if (lastHost.equalsIgnoreCase(ipAddress)) {
				isIpResolved = true;
			}
			String title = CommonUtils
					.getString(getApplicationContext(),
							R.string.preferences_lookup_dns_title);
			UiUtils.showDialog(this,
					title,
          CommonUtils.getString(getApplicationContext(), R.string.ack_host_name_resolved,
							isIpResolved ? ipAddress : hostName,
							isIpResolved ? hostName : ipAddress));
			break;
		}
		pendingCommand = 0;
	}

	@Override
	public final void onPreferenceCancelled() {
		pendingCommand = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		addPreferencesFromResource(R.xml.pref_tool_layout);

		discoveryPreference = (PreferenceDialog) findPreference("ip_network_discovery");
		tcpScanPreference = findPreference("tcp_scan");
		pingPreference = findPreference("ping");
		traceroutePreference = findPreference("traceroute");
		dnsLookupPreference = findPreference("lookup_dns");

		discoveryPreference.setOnPreferenceClickListener(this);
		tcpScanPreference.setOnPreferenceClickListener(this);
		pingPreference.setOnPreferenceClickListener(this);
		dnsLookupPreference.setOnPreferenceClickListener(this);
		traceroutePreference.setOnPreferenceClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
			result = true;
		}
    else
		{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		boolean result = false;

		// Without a connection nothing is queued: pendingCommand is cleared, a no-network dialog
		// is shown and false is returned.
		if (isNetworkConnected()) {
			String key = preference.getKey();
			if (key.equals("ip_network_discovery")) {
				result = true;
				// Discovery uses its own PreferenceDialog with this activity as listener;
				// onPreferenceConfirmed passes the dialog's text and selected value to
				// confirmHost.
				pendingCommand = 105;
				((PreferenceDialog) preference).setListener(this);
				((PreferenceDialog) preference).show();
			} else if (key.equals("tcp_scan")) {
				result = true;
				pendingCommand = 102;
				showHostDialog(R.string.hostToolDialogCommandServiceScan);
			} else if (key.equals("ping")) {
				result = true;
				pendingCommand = 101;
				showHostDialog(R.string.hostToolDialogCommandPing);
			} else if (key.equals("traceroute")) {
				result = true;
				pendingCommand = 103;
				showHostDialog(R.string.hostToolDialogCommandTraceroute);
			} else if (key.equals("lookup_dns")) {
				result = true;
				pendingCommand = 104;
				showHostDialog(R.string.hostToolDialogCommandDnsLookup);
			}
		} else {
			result = false;
			pendingCommand = 0;
			UiUtils.showNoNetworkDialog(this);
		}
		return result;
	}
}
