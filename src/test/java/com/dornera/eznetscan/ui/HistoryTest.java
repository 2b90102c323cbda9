package com.dornera.eznetscan.ui;

import static com.dornera.eznetscan.ui.FullScanTest.app;
import static com.dornera.eznetscan.ui.FullScanTest.ips;
import static com.dornera.eznetscan.ui.FullScanTest.pickInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.DatabaseNames;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.ui.phone.NetworkHistoryActivity;
import com.dornera.eznetscan.ui.tablet.HistoryMultiPaneActivity;
import com.dornera.network.storage.DiscoveredNetworkHost;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J14: overflow -> History over networks stored by a full scan (J4) and an IP network discovery
 * (J10), on a phone and on a tablet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {

	// Before as well: the stores are static and outlive the tests of other classes.
	@Before
	@After
	public void closeStores() {
		NetworkStore.close();
		NetworkRepository.destroy();
	}

	/** IP network discovery of 127.0.0.1/30, as the Tools screen starts it: localhost, printer.lan. */
	static void discoverLoopbackNames() throws Exception {
		Intent intent = new Intent(app(), DiscoveryActvity.class).putExtra("lauchedBy", 3)
				.putExtra("ipAddress", "127.0.0.1").putExtra("cidr", 30);
		DiscoveryActvity discovery = Robolectric.buildActivity(DiscoveryActvity.class, intent).setup().get();
		assertTrue(AppHost.waitFor(() -> !discovery.fragment.started, 30000));
	}

	static <T extends Activity> T openHistory(Class<T> expected) {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.select(main, main.getString(R.string.menu_history));
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Taps row position of the network list. */
	static void open(Activity history, int position) {
		ListView list = (ListView) history.findViewById(R.id.history_list);
		list.performItemClick(list.getChildAt(position), position, position);
		frames(history);
	}

	/** Long-press on row position, Delete in the context menu, then Delete in the confirmation. */
	static void delete(Activity history, int position) {
		ListView list = (ListView) history.findViewById(R.id.history_list);
		assertTrue(list.showContextMenuForChild(list.getChildAt(position)));
		pickInLatestDialog(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(history);
	}

	/**
	 * Lets fragment transitions end. Robolectric runs view animations on its own clock and never
	 * draws their last frame, where a device drops the removed view from its parent.
	 */
	static void frames(Activity activity) {
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		clearDisappearing(activity.getWindow().getDecorView());
	}

	private static void clearDisappearing(View view) {
		if (view instanceof ViewGroup) {
			((ViewGroup) view).clearDisappearingChildren();
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clearDisappearing(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	static List<String> hostIps(DiscoveryFragment fragment) {
		return Arrays.asList(((DiscoveredNetworkHost) fragment.hosts.get(0)).getIp(),
				((DiscoveredNetworkHost) fragment.hosts.get(1)).getIp());
	}

	@Test
	public void historyListsOpensSortsAndDeletesTheStoredNetworks() throws Exception {
		FullScanTest.awaitScan(FullScanTest.startFullScan().get());
		discoverLoopbackNames();
		NetworkHistoryActivity history = openHistory(NetworkHistoryActivity.class);

		ListView list = (ListView) history.findViewById(R.id.history_list);
		assertEquals(2, list.getChildCount());
		String today = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
		View wifi = list.getChildAt(0);
		assertEquals("\"" + AppHost.SSID + "\"", AppHost.text(wifi, R.id.network_name));
		assertEquals("10.213.7.1-6", AppHost.text(wifi, R.id.ip_range));
		assertEquals("3/3", AppHost.text(wifi, R.id.device_count));
		assertEquals(today, AppHost.text(wifi, R.id.last_date));
		View dns = list.getChildAt(1);
		assertEquals("127.0.0.1/30", AppHost.text(dns, R.id.network_name));
		assertEquals("127.0.0.1-2", AppHost.text(dns, R.id.ip_range));
		assertEquals("2/2", AppHost.text(dns, R.id.device_count));
		AppHost.screenshot(history, "history");

		open(history, 0);
		WifiDiscoveryFragment devices = (WifiDiscoveryFragment) history.listFragment;
		assertNull(devices.scanTask);
		assertFalse(devices.started);
		assertEquals(3, devices.devices.size());
		AppHost.select(history, history.getString(R.string.menu_sortmode));
		pickInLatestDialog(0);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt("sortMode", 0));
		assertEquals(List.of("10.213.7.1", "10.213.7.2", "10.213.7.3"), ips(devices.devices));
		AppHost.screenshot(history, "history_wifi");

		history.onBackPressed();
		frames(history);
		open(history, 1);
		DiscoveryFragment hosts = (DiscoveryFragment) history.listFragment;
		assertNull(hosts.scanTask);
		assertEquals(List.of("127.0.0.1", "127.0.0.2"), hostIps(hosts));
		assertEquals("printer.lan", ((DiscoveredNetworkHost) hosts.hosts.get(1)).getComponentName());
		AppHost.screenshot(history, "history_dns");

		AppHost.select(history, history.getString(R.string.menu_aboutus));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(about).getMessage().toString().contains("Version 1.0"));
		about.dismiss();

		history.onBackPressed();
		frames(history);
		String ssid = "\"" + AppHost.SSID + "\"";
		String database = DatabaseNames.buildDatabaseName(ssid, AppHost.BSSID) + ".db";
		assertTrue(Arrays.asList(app().databaseList()).contains(database));
		delete(history, 0);
		assertEquals(ssid + " deleted", ShadowToast.getTextOfLatestToast());
		assertFalse(Arrays.asList(app().databaseList()).contains(database));
		list = (ListView) history.findViewById(R.id.history_list);
		assertEquals(1, list.getChildCount());
		assertEquals("127.0.0.1/30", AppHost.text(list.getChildAt(0), R.id.network_name));
		AppHost.screenshot(history, "history_deleted");
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onATabletTheListAndTheNetworkShowSideBySide() throws Exception {
		discoverLoopbackNames();
		HistoryMultiPaneActivity history = openHistory(HistoryMultiPaneActivity.class);
		open(history, 0);
		assertTrue(history.findViewById(R.id.history_list).isShown());
		DiscoveryFragment hosts = (DiscoveryFragment) history.getSupportFragmentManager().findFragmentById(R.id.discovery_fragment);
		assertTrue(hosts.getView().isShown());
		assertEquals(List.of("127.0.0.1", "127.0.0.2"), hostIps(hosts));
		AppHost.screenshot(history, "history_tablet");

		// Deleting the selected network also clears the pane that shows it.
		delete(history, 0);
		assertNull(history.getSupportFragmentManager().findFragmentById(R.id.discovery_fragment));
		assertEquals(0, ((ListView) history.findViewById(R.id.history_list)).getCount());
	}
}
