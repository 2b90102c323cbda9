/*
 * Home screen: a four-page pager, a full-scan button, share and overflow menus, and a record of
 * the current Wi-Fi device shown on the visible page. Network callbacks from BaseActivity update
 * currentDevice and push it through showDevice to the current BaseFragment, and onResume fetches
 * it from the base class when it is still unknown. onCreate counts sessions in shared preferences
 * to time a rating dialog, and it compares the stored version code with the installed one to
 * choose the opening page. Exiting with back takes two presses. When the activity is finishing,
 * onDestroy tears down the shared network state.
 */
package com.dornera.eznetscan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.app.Singleton;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.eznetscan.preferences.ApplicationSettingsPreferenceActivity;
import com.dornera.eznetscan.preferences.NetworkToolsPreferenceActivity;
import com.dornera.eznetscan.ui.phone.NetworkHistoryActivity;
import com.dornera.eznetscan.ui.tablet.HistoryMultiPaneActivity;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.eznetscan.widget.viewpager.BaseFragment;
import com.dornera.eznetscan.widget.viewpager.CirclePageIndicator;
import com.dornera.eznetscan.widget.viewpager.FragmentPageAdapter;
import com.dornera.eznetscan.widget.viewpager.GetPlusFragment;
import com.dornera.eznetscan.widget.viewpager.PageIndicator;
import com.dornera.eznetscan.widget.viewpager.TellAFriendsFragment;
import com.dornera.eznetscan.widget.viewpager.WhatsNewFragment;
import com.dornera.eznetscan.widget.viewpager.WifiInfoFragment;

public class ezNetScanActivity extends BaseActivity {
	private Button fullScanButton;
	private FragmentPageAdapter pageAdapter;
	private PageIndicator pageIndicator;
	private ViewPager viewPager;

	/**
	 * Last device seen; set to null after a disconnect or when Wi-Fi is disabled, and read by
	 * RefreshDeviceRunnable.
	 */
	WifiDetails currentDevice;

	/**
	 * Holds 0 or 1 and counts back presses toward the two-press exit; any other key resets it.
	 */
	private int backPressCount;

	/**
	 * Forwards to whichever pager page is current, and only when the adapter has pages; a null
	 * device is forwarded as well.
	 */
	void showDevice(WifiDetails argDevData) {
		if(viewPager != null && pageAdapter != null && pageAdapter.getSize() > 0) {
			BaseFragment currentFragment=(BaseFragment) pageAdapter.getCurrentFragment();
			if(currentFragment != null) {
				currentFragment.updateNetworkInfo(argDevData);
			}
		}
	}

	@Override
	public final void onWifiDisabled() {
		super.onWifiDisabled();
		// Pushes an update only when a device was present, so repeated disable events change
		// nothing further.
		if(currentDevice != null) {
			currentDevice = null;
			showDevice(currentDevice);
		}
	}

	@Override
	public final void onWifiConnected(WifiDetails argDevInfo) {
		super.onWifiConnected(argDevInfo);
		currentDevice = argDevInfo;
		showDevice(currentDevice);
	}


	@Override
	public final void onStateChanged(WifiDetails object, boolean hasNetworkData, boolean isAlreadyNotified) {
		super.onStateChanged(object, hasNetworkData, isAlreadyNotified);
		currentDevice = object;
		showDevice(currentDevice);
	}

	@Override
	public final void onIspReceived(String argIsp) {
		super.onIspReceived(argIsp);
		// Posting to the main looper runs the page update on the UI thread, whatever thread this
		// callback came in on.
		Handler handler = new Handler(this.getMainLooper());
		//Update Network State with the provider information once determined  i.e during callback
		handler.post(new RefreshDeviceRunnable(this));
	}

	@Override
	public final void onDisconnected() {
		super.onDisconnected();
		if(currentDevice!= null) {
			currentDevice = null;
			showDevice(currentDevice);
		}
	}
	@Override
	public final boolean isEnabled() {
		return(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean isAppUpdated=false;
		boolean ratingShown = false;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.eznetscan);
		viewPager = (ViewPager)findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		fullScanButton = ((Button) findViewById(R.id.btnFullScan));
		fullScanButton.setOnClickListener(new FullScanClickListener(this));

		// rating popup shown every 5 times
		int count = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"count", 0);
		ratingShown = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				"rate_on_market", false);
		// The check runs before the increment, so stored counts of 1, 6, 11 and so on show the
		// dialog, while the first launch reads 0 and does not. Once rate_on_market is true it is
		// not shown. The two-press exit also bumps count.
		if (count % 5 == 1 && !ratingShown) { 
			UiUtils.showRatingDialog(this);
		}
		// increament shared preference count value
		PreferenceManager.getDefaultSharedPreferences(this).edit()
		.putInt("count", ++count).commit();
		// An unset running_version defaults to 8. When the installed version code is higher, the
		// stored value is raised, so isAppUpdated is true only on the first launch after an
		// upgrade.
		int runningVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"running_version", 8);
		int currentVersion = UiUtils.getAppVersionCode(this.getApplicationContext());

		if (currentVersion > runningVersion) {
			isAppUpdated=true;
			// updated prefecrence file
			PreferenceManager.getDefaultSharedPreferences(this).edit()
			.putInt("running_version", currentVersion).commit();
		}
		// Page order matters: index 0 is the page opened after an update, and index 3 is the page
		// that menu id 206 jumps to.
		pageAdapter = new FragmentPageAdapter(this);
		pageAdapter.addFragment(WhatsNewFragment.class);
		pageAdapter.addFragment(WifiInfoFragment.class);
		pageAdapter.addFragment(GetPlusFragment.class);
		pageAdapter.addFragment(TellAFriendsFragment.class);
		viewPager.setAdapter(pageAdapter);
		pageIndicator.setViewPager(viewPager);
		// Opens on What's New (page 0) after an update, otherwise on page 1.
		pageIndicator.setCurrentPage(isAppUpdated?0:1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Group 200 and item id 206 tie the tell-a-friend entry to the id check in
		// onOptionsItemSelected.
		com.actionbarsherlock.view.SubMenu shareMenuItem = menu.addSubMenu(200, Menu.NONE, Menu.NONE, getString(R.string.menu_share));
		MenuItem tellAfriend = shareMenuItem.add(200,	206,Menu.NONE,R.string.TellAFriend);
		tellAfriend.setIcon(R.drawable.ic_tellafriend); 
		MenuItem shareItem = shareMenuItem.getItem();
		shareItem.setIcon(R.drawable.share);
		shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The overflow entries get no ids, and onOptionsItemSelected matches them by their title
		// strings, so those titles must stay in step.
		com.actionbarsherlock.view.SubMenu overflowMenuItem = menu.addSubMenu(getString(R.string.menu_overflow));
		overflowMenuItem.add(getString(R.string.menu_history)).setIcon(R.drawable.action_history);
		overflowMenuItem.add(getString(R.string.menu_tools)).setIcon(R.drawable.ic_tools);
		overflowMenuItem.add(getString(R.string.title_settings)).setIcon(R.drawable.action_settings);
		MenuItem overflowItem = overflowMenuItem.getItem();
		overflowItem.setIcon(R.drawable.ic_action_more);
		overflowItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);	

		return(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown of the receiver, NetworkStore and NetworkRepository happens only on a real
		// finish while the application's receiver is registered; a destroy without finishing keeps
		// them.
		if(this.isFinishing() && ((Singleton)this.getApplication()).isRegistered()) {
			((Singleton)this.getApplication()).unregisterReceiver();
			NetworkStore.close();
			NetworkRepository.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The first back press only shows the exit toast and consumes the event; the second
			// resets the counter, bumps the stored count and lets the default back handling run.
			if (backPressCount == 0) {
				backPressCount = backPressCount + 1;
				UiUtils.showToast(ezNetScanActivity.this,CommonUtils.getString(this.getApplicationContext(), R.string.toast_exit)); 
				return true; 
			}else if (backPressCount == 1) {
				backPressCount = 0;
				// get Shared preference count value
				int count = PreferenceManager.getDefaultSharedPreferences(this)
						.getInt("count", 0);
				// increment count
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("count", ++count).commit();
				// The super result is ignored; true is returned below either way.
				super.onKeyDown(keyCode, event);
			}
		}else{
			// Any other key cancels a pending exit.
			backPressCount = 0;
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handle item selection
		Intent activityIntent;
		// Overflow entries are matched by title and the share entry by id 206; an unmatched item
		// returns false, leaving it to default handling.
		if(item.getTitle().equals(getString(R.string.menu_history))) {
			//check whether to start a single page or multi-pane application which depends on the Android os
			if((UiUtils.isHoneycombOrLater() || UiUtils.isAmazonDevice()) && UiUtils.isTablet(this)) {
				activityIntent = new Intent(this, HistoryMultiPaneActivity.class);
			}
			else {
				activityIntent = new Intent(this, NetworkHistoryActivity.class);
			}
			activityIntent.putExtra("lauchedBy",2);
			UiUtils.startActivitySafely(this, activityIntent);
		}
		else if(item.getTitle().equals(getString(R.string.title_settings))) {
			activityIntent = new Intent(this, ApplicationSettingsPreferenceActivity.class);
			UiUtils.startActivitySafely(this, activityIntent);
		}
		else if(item.getTitle().equals(getString(R.string.menu_tools))) {
			activityIntent = new Intent(this, NetworkToolsPreferenceActivity.class);
			UiUtils.startActivitySafely(this, activityIntent);
		}
		else if(item.getItemId() == 206 && viewPager != null && viewPager.getCurrentItem() != 3){
			viewPager.setCurrentItem(3);
		}
		else {
			result = false;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetches from the base class only when no callback has set a device yet and the network
		// is connected.
		if(currentDevice == null && isNetworkConnected() && isNetworkConnected()) {
			currentDevice = super.getDevice();
		}
		showDevice(currentDevice);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with unregisterNetworkListener in onStop.
		super.setNetworkListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterNetworkListener(!this.isFinishing());
	}

	@Override
	public final NetworkStore getNetworkTools() {
		// Returns null, so fragments asking this host for network tools through
		// ActivityAwareFragment get null.
		return(null);
	}
}
