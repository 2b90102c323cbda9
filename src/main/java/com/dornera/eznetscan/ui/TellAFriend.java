/*
 * Shows a full-screen page chosen by the intent action. "action_tell" shows TellAFriendsFragment.
 * The two plus actions show AboutPlusFragment pointed at a bundled HTML asset. Any other action
 * finishes the activity at once. isEnabled returns false, and the wifi callbacks do nothing, so
 * network events are ignored here.
 */
package com.dornera.eznetscan.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.eznetscan.widget.viewpager.AboutPlusFragment;
import com.dornera.eznetscan.widget.viewpager.TellAFriendsFragment;

public class TellAFriend extends BaseActivity {

	private Bundle arguments;

	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final NetworkStore getNetworkTools() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tell_a_friend);

		String action = getIntent().getAction();
		arguments = new Bundle();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if ("action_tell".equals(action)) {
			fragmentTransaction.replace(R.id.tellafriend_fragment, new TellAFriendsFragment()).commit();

		} else if ("action_plus_report".equals(action)) {
			showPage(fragmentTransaction, "file:///android_asset/www/reports.html");

		} else if ("action_plus_config".equals(action)) {
			showPage(fragmentTransaction, "file:///android_asset/www/config.html");

		} else {
			// The transaction is never committed, so the activity closes with no fragment added.
			finish();
		}

	}

	private void showPage(FragmentTransaction fragmentTransaction, String url) {
		AboutPlusFragment fragment = new AboutPlusFragment();
		// The page address goes under the "url" key in the arguments bundle, which is created anew
		// in each onCreate.
		arguments.putString("url", url);
		fragment.setArguments(arguments);
		fragmentTransaction.replace(R.id.tellafriend_fragment, fragment).commit();
	}

	@Override
	public final void onWifiDisabled() {
		;
	}

	@Override
	public final void onWifiConnected(WifiDetails details) {
		;
	}

	@Override
	public final void onStateChanged(WifiDetails details, boolean stateCahnged, boolean streamOpen) {
		;
	}

	@Override
	public final void onDisconnected() {
		;
	}

}
