/*
 * Hosts a single device tool chosen by the "launch" extra: 101 ping, 102 service scan, 103
 * traceroute. The target host name and IP come from intent extras through DeviceInfoProvider. The
 * menu offers a share submenu with tell-a-friend and an Email action. The wifi callbacks copy
 * connection state into BaseActivity's network and wifi flags.
 */
package com.dornera.eznetscan.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;

public class PreferenceResultActivity extends BaseActivity implements DeviceInfoProvider {

	private boolean emailSent;

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final NetworkStore getNetworkTools() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_result);

		FragmentManager fragmentManager = getSupportFragmentManager();
		Bundle extras = getIntent().getExtras();
		// A missing or unknown code leaves the content area empty. The tags let the fragment be
		// found again by name.
		int launchCode = extras.getInt("launch", 0);
		switch (launchCode) {
			case 101:
				fragmentManager.beginTransaction().replace(R.id.content, new PingFragment(), "DevicePingFragment").commit();
				break;
			case 102:
				fragmentManager.beginTransaction().replace(R.id.content, new ScanServiceFragment(), "DeviceScanServicesFragment").commit();
				break;
			case 103:
				fragmentManager.beginTransaction().replace(R.id.content, new TracerouteFragment(), "DeviceTraceRouteFragment").commit();
				break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SubMenu shareSubMenu = menu.addSubMenu(200, Menu.NONE, Menu.NONE, getString(R.string.menu_share));
		shareSubMenu.add(200, 206, Menu.NONE, R.string.TellAFriend)
		.setIcon(R.drawable.ic_tellafriend);
		MenuItem shareMenuItem = shareSubMenu.getItem();
		shareMenuItem.setIcon(R.drawable.share);
		shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		MenuItem emailMenuItem = menu.add("Email");
		emailMenuItem.setIcon(R.drawable.content_email);
		emailMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True at once only when the title is "Email", emailSent is false and startEmailShare
		// succeeds; every other case returns whatever startTellAFriend returns for the item id.
		return item.getTitle().equals("Email") && (!emailSent) && super.startEmailShare(this) ? true : startTellAFriend(this, item.getItemId());
	}

	@Override
	public final void onWifiDisabled() {
		setNetworkConnected(false);
	}

	@Override
	public final void onWifiConnected(WifiDetails connectionDetails) {
		setNetworkConnected(true);
		setWifiConnected(true);
	}

	@Override
	public final void onStateChanged(WifiDetails connectionDetails, boolean connect, boolean connected) {
		// The first flag sets network connectivity and the second sets wifi connectivity.
		setNetworkConnected(connect);
		setWifiConnected(connected);
	}

	@Override
	public final void onDisconnected() {
		setWifiConnected(false);
	}

	@Override
	public final String getHostName() {
		// Read from the launching intent on each call, so the hosted tool fragments always see the
		// values the activity was started with.
		return getIntent().getExtras().getString("hostName");
	}

	@Override
	public final String getIpAddress() {
		return getIntent().getExtras().getString("ipAddress");
	}

}
