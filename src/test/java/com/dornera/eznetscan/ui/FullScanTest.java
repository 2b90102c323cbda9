package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.DatabaseNames;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.ui.phone.DeviceProfileSinglePane;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.store.records.NetworkDataRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J4: the main screen's Full Scan over the test LAN of stubs/testnet.sh (10.213.7.0/29: this
 * machine as the device, hosts .2 and .3), as a user runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScanTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	// Before as well: the stores are static and outlive the tests of other classes.
	@Before
	@After
	public void closeStores() {
		NetworkStore.close();
		NetworkRepository.destroy();
	}

	/** Main screen on the test LAN with max network size /29, then Full Scan; the scan screen. */
	static ActivityController<DiscoveryActvity> startFullScan() {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("cidr", 29).commit();
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.connectTestLan();
		main.findViewById(R.id.btnFullScan).performClick();
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(DiscoveryActvity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("lauchedBy", 0));
		return Robolectric.buildActivity(DiscoveryActvity.class, next).setup();
	}

	static WifiDiscoveryFragment awaitScan(DiscoveryActvity scan) throws Exception {
		WifiDiscoveryFragment fragment = (WifiDiscoveryFragment) scan.fragment;
		assertTrue("scan ends", AppHost.waitFor(() -> !fragment.started, 60000));
		return fragment;
	}

	static List<String> ips(List devices) {
		List<String> ips = new ArrayList<>();
		for (Object d : devices) {
			ips.add(((DiscoveredNetworkDevice) d).getIp());
		}
		return ips;
	}

	static void pickInLatestDialog(int position) {
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The list row showing ip. */
	static View row(ListView list, String ip) {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (ip.equals(AppHost.text(list.getChildAt(i), R.id.ip_address))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(ip);
	}

	static int processCount(NetworkStore store) {
		File file = app().getDatabasePath(DatabaseNames.buildDatabaseName(store.getSsid(), store.getBssid()) + ".db");
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			return (int) android.database.DatabaseUtils.queryNumEntries(db, "VNSDiscoveryProcess");
		}
	}

	@Test
	public void fullScanListsTheTestHostsAndStoresTheRun() throws Exception {
		DiscoveryActvity scan = startFullScan().get();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AppHost.waitFor(() -> false, 1000);
		AppHost.screenshot(progress, "fullscan_progress");
		WifiDiscoveryFragment fragment = awaitScan(scan);
		assertFalse(progress.isShowing());

		ListView list = (ListView) scan.findViewById(R.id.host_list);
		assertEquals(3, list.getAdapter().getCount());
		View own = row(list, "10.213.7.1");
		assertEquals(AppHost.MAC, AppHost.text(own, R.id.mac_address));
		assertEquals(UiUtils.getDeviceName(), AppHost.text(own, R.id.host_name));
		assertEquals(View.VISIBLE, own.findViewById(R.id.your_device).getVisibility());
		View gateway = row(list, "10.213.7.2");
		assertEquals("08:00:27:7a:00:02", AppHost.text(gateway, R.id.mac_address));
		assertEquals("PCS Systemtechnik GmbH", AppHost.text(gateway, R.id.vendor_name));
		View host = row(list, "10.213.7.3");
		assertEquals("00:50:56:7a:00:03 VMware, Inc.", AppHost.text(host, R.id.mac_address) + " " + AppHost.text(host, R.id.vendor_name));
		for (Object d : fragment.devices) {
			if ("10.213.7.2".equals(((DiscoveredNetworkDevice) d).getIp())) {
				assertEquals("ic_router", ((DiscoveredNetworkDevice) d).getEditedIcon());
			}
		}
		assertEquals("3/3", AppHost.text(scan.findViewById(R.id.content), R.id.discovered_devices));
		AppHost.screenshot(scan, "fullscan");

		NetworkStore store = scan.getNetworkTools();
		assertEquals(3, store.getDevices().size());
		assertEquals(1, processCount(store));
		ArrayList networks = NetworkRepository.getInstance(app()).getNetworks();
		assertEquals(1, networks.size());
		NetworkDataRecord record = (NetworkDataRecord) networks.get(0);
		assertEquals("10.213.7.1", record.getIpRangeStart());
		assertEquals("10.213.7.6", record.getIpRangeEnd());
		assertEquals("3/3", record.getActiveDeviceCount() + "/" + record.getTotalDeviceCount());
		assertFalse(record.isDns());
	}

	@Test
	public void sortIconShareAndARefreshLeftInTheBackground() throws Exception {
		ActivityController<DiscoveryActvity> controller = startFullScan();
		DiscoveryActvity scan = controller.get();
		WifiDiscoveryFragment fragment = awaitScan(scan);
		NetworkStore store = scan.getNetworkTools();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

		AppHost.select(scan, scan.getString(R.string.menu_sortmode));
		pickInLatestDialog(0);
		assertEquals(1, prefs.getInt("sortMode", 0));
		assertEquals(List.of("10.213.7.1", "10.213.7.2", "10.213.7.3"), ips(fragment.devices));
		AppHost.select(scan, scan.getString(R.string.menu_sortmode));
		pickInLatestDialog(2);
		assertEquals(3, prefs.getInt("sortMode", 0));
		assertEquals(ips(store.getDevices()), ips(fragment.devices));
		AppHost.select(scan, scan.getString(R.string.menu_sortmode));
		pickInLatestDialog(1);
		assertEquals(2, prefs.getInt("sortMode", 0));
		// "Robolectric" (this device) sorts before the unnamed hosts' "unknown".
		assertEquals("10.213.7.1", ips(fragment.devices).get(0));

		ListView list = (ListView) scan.findViewById(R.id.host_list);
		row(list, "10.213.7.3").findViewById(R.id.device_icon).performClick();
		ViewGroup tracks = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
		((ViewGroup) tracks.getChildAt(0)).getChildAt(2).performClick();
		DiscoveredNetworkDevice edited = (DiscoveredNetworkDevice) fragment.devices.get(ips(fragment.devices).indexOf("10.213.7.3"));
		assertNotNull(edited.getEditedIcon());
		assertEquals(edited.getEditedIcon(), ((DiscoveredNetworkDevice) store.getComponent(edited.getId())).getEditedIcon());

		AppHost.select(scan, scan.getString(R.string.menu_share_network));
		Intent share = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("MAC address: 00:50:56:7a:00:03"));
		// Privacy mode and the background notification are set in Settings, then the screen resumes.
		prefs.edit().putBoolean("privacy_mode", true).putBoolean("backgroud_notification", true).commit();
		controller.pause().resume();
		AppHost.select(scan, scan.getString(R.string.menu_share_network));
		String text = shadowOf(app()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("MAC address: 00:50:56:xx:xx:xx"));
		assertFalse(text.contains("7a:00:03"));
		controller.pause().resume(); // back from the mail app

		// Refresh, then the user leaves (Home) during the scan: its end posts the notification.
		scan.findViewById(R.id.refresh).performClick();
		ShadowLooper.idleMainLooper();
		WifiDiscoveryFragment second = (WifiDiscoveryFragment) scan.fragment;
		assertTrue(second != fragment && second.started);
		controller.userLeaving().pause().stop();
		awaitScan(scan);
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		Intent tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
		controller.restart().resume();
		ShadowLooper.idleMainLooper();
		assertFalse(second.progressDialog.isShowing());
		AppHost.screenshot(scan, "fullscan_rescanned");

		assertEquals(3, store.getDevices().size());
		assertEquals(2, processCount(store));
		assertEquals(1, NetworkRepository.getInstance(app()).getNetworks().size());
		assertEquals(edited.getEditedIcon(), ((DiscoveredNetworkDevice) store.getComponent(edited.getId())).getEditedIcon());

		// The notification, tapped once this screen is gone, opens the network's scan screen again.
		awaitScan(Robolectric.buildActivity(DiscoveryActvity.class, tap).setup().get());
	}

	@Test
	public void aNameEditedInTheProfileStaysOnItsDeviceWhenTheListIsResorted() throws Exception {
		ActivityController<DiscoveryActvity> controller = startFullScan();
		DiscoveryActvity scan = controller.get();
		WifiDiscoveryFragment fragment = awaitScan(scan);
		AppHost.select(scan, scan.getString(R.string.menu_sortmode));
		pickInLatestDialog(1);
		ListView list = (ListView) scan.findViewById(R.id.host_list);
		int own = ips(fragment.devices).indexOf("10.213.7.1");
		list.performItemClick(row(list, "10.213.7.1"), own, own);
		controller.pause();
		ActivityController<DeviceProfileSinglePane> profile = Robolectric.buildActivity(DeviceProfileSinglePane.class,
				shadowOf(app()).getNextStartedActivity()).setup();
		((DeviceProfileFragment) profile.get().fragment).nameEdit.setText("Zed");
		profile.pause();
		controller.resume();
		// By name "Zed" sorts last now; a later return to this screen copies the edit no more.
		controller.pause().resume();
		List<String> named = new ArrayList<>();
		for (Object d : fragment.devices) {
			if ("Zed".equals(((DiscoveredNetworkDevice) d).getEditedName())) {
				named.add(((DiscoveredNetworkDevice) d).getIp());
			}
		}
		assertEquals(List.of("10.213.7.1"), named);
	}

	@Test
	public void cancellingTheProgressDialogStopsTheScan() throws Exception {
		DiscoveryActvity scan = startFullScan().get();
		WifiDiscoveryFragment fragment = (WifiDiscoveryFragment) scan.fragment;
		Dialog progress = ShadowDialog.getLatestDialog();
		progress.findViewById(R.id.dialog_cancel).performClick();
		awaitScan(scan);
		assertTrue(fragment.scanTask.isCancelled());
		assertFalse(progress.isShowing());
		assertEquals(0, fragment.discoveredCount);
		assertEquals(0, fragment.devices.size());
		assertTrue(scan.findViewById(R.id.refresh).isEnabled());
	}

	@Test
	public void withWifiOffFullScanOnlyShowsAToast() {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		AppHost.disconnect();
		main.findViewById(R.id.btnFullScan).performClick();
		assertEquals(main.getString(R.string.network_state_not_connected), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
