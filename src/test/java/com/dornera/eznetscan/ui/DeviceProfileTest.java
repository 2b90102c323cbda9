package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.dornera.discovery.storage.DiscoveryProcess;
import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.ui.phone.DeviceProfileSinglePane;
import com.dornera.eznetscan.ui.tablet.DeviceProfileMultiPane;
import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.network.storage.DiscoveredNetworkDevice;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J5: the profile of a device stored as a scan stores it, opened with the intent the scan's list
 * builds (WifiDiscoveryFragment.onItemClick).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceProfileTest {

	static final String IP = "10.213.7.2";
	static final String MAC = "08:00:27:7a:00:02";

	/** Stores the test host as a scan does and opens its profile on the test LAN. */
	static <T extends BaseDeviceProfileActivity> ActivityController<T> openProfile(Class<T> pane) {
		Application app = RuntimeEnvironment.getApplication();
		System.setProperty("wol.address", "127.0.0.1");
		AppHost.connectTestLan();
		DiscoveredNetworkDevice device = new DiscoveredNetworkDevice();
		device.setDevice(new DiscoveredDevice());
		device.setIp(IP);
		device.getDevice().setMac(MAC);
		device.getDevice().setVendor("PCS Systemtechnik GmbH");
		device.setComponentName("testhost-2");
		device.setActive(true);
		device.setDiscoveryTime(System.currentTimeMillis());
		NetworkStore.open(app, AppHost.SSID, AppHost.BSSID).saveDevices(new DiscoveryProcess(), new ArrayList(Arrays.asList(device)));
		Intent intent = new Intent(app, pane);
		intent.putExtra("devicePersistedId", device.getId());
		intent.putExtra("network_name", AppHost.SSID);
		intent.putExtra("network_bssid", AppHost.BSSID);
		intent.putExtra("launch", BaseDeviceProfileActivity.indexOfFragment("DeviceMenuFragment"));
		return Robolectric.buildActivity(pane, intent).setup();
	}

	static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the menu row titled titleRes and returns the tool it opened. */
	static NetworkFragment openTool(BaseDeviceProfileActivity activity, int titleRes) {
		ProfileMenuFragment menu = (ProfileMenuFragment) activity.getSupportFragmentManager().findFragmentByTag("DeviceMenuFragment");
		for (int i = 0; i < menu.items.size(); i++) {
			if (((ProfileMenuItem) menu.items.get(i)).titleRes == titleRes) {
				tap((ListView) activity.findViewById(R.id.menuItem_list), i);
			}
		}
		return activity.fragment;
	}

	@After
	public void closeStore() {
		NetworkStore.close();
	}

	@Test
	public void profileShowsAndStoresTheDeviceAndOpensEachTool() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<DeviceProfileSinglePane> controller = openProfile(DeviceProfileSinglePane.class);
		DeviceProfileSinglePane activity = controller.get();
		DeviceProfileFragment profile = (DeviceProfileFragment) activity.fragment;
		activity.findViewById(R.id.headerll).performClick();
		ArrayList<String> values = new ArrayList<>();
		for (Object row : profile.infoItems) {
			values.add(((DeviceInfoItem) row).value);
		}
		assertEquals(Arrays.asList(IP, MAC, "PCS Systemtechnik GmbH", "testhost-2"), values.subList(0, 4));
		assertEquals("Up", values.get(values.size() - 1));
		AppHost.screenshot(activity, "device_profile");

		tap((ListView) activity.findViewById(R.id.deviceInfo_list), 1);
		assertEquals(MAC, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());

		profile.deviceIcon.performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ViewGroup tracks = (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
		((ViewGroup) tracks.getChildAt(0)).getChildAt(2).performClick();
		assertFalse(popup.isShowing());
		profile.nameEdit.setText("Lab box");
		profile.noteEdit.setText("under the desk");

		MenuBuilder options = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(options);
		Menu overflow = options.getItem(1).getSubMenu();
		activity.onOptionsItemSelected(overflow.getItem(0));
		Intent email = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		String text = email.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("MAC address : " + MAC) && text.contains("Name: Lab box"));

		controller.pause();
		DiscoveredNetworkComponent stored = (DiscoveredNetworkComponent) activity.getNetworkTools().getComponent(profile.resultHolder.getId());
		assertEquals("Lab box", stored.getEditedName());
		assertEquals("under the desk", stored.getEditedNote());
		assertEquals("ic_wifi", stored.getEditedIcon());
		controller.resume();

		ProfileMenuFragment menu = (ProfileMenuFragment) activity.getSupportFragmentManager().findFragmentByTag("DeviceMenuFragment");
		assertEquals(7, menu.items.size());
		int[] tools = { R.string.deviceprofile_menu_title_ping, R.string.deviceprofile_menu_title_servicescan,
				R.string.deviceprofile_menu_title_traceroute, R.string.deviceprofile_menu_title_wakeonlan,
				R.string.deviceprofile_menu_title_snmpHWDetails, R.string.deviceprofile_menu_title_snmpSWDetails };
		Class<?>[] opened = { PingFragment.class, ScanServiceFragment.class, TracerouteFragment.class,
				WakeOnLanFragment.class, HardwareDetailsFragment.class, SoftwareDetailsFragment.class };
		NetworkFragment ping = null;
		for (int i = 0; i < tools.length; i++) {
			NetworkFragment tool = openTool(activity, tools[i]);
			assertTrue(opened[i].getSimpleName(), opened[i].isInstance(tool) && tool.isVisible() && !menu.isVisible());
			ping = ping == null ? tool : ping;
			activity.onBackPressed();
			ShadowLooper.idleMainLooper();
			assertTrue(menu.isVisible() && !tool.isVisible() && !activity.isFinishing());
		}
		assertSame(ping, openTool(activity, R.string.deviceprofile_menu_title_ping));
		controller.pause().stop().destroy();
	}

	@Test
	public void offlineOnlyMoreToComeOpensAndPrivacyModeMasksTheMac() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("privacy_mode", true).commit();
		BaseDeviceProfileActivity activity = openProfile(DeviceProfileSinglePane.class).get();
		assertEquals("08:00:27:xx:xx:xx", ((DeviceInfoItem) ((DeviceProfileFragment) activity.fragment).infoItems.get(1)).value);

		AppHost.disconnect();
		assertTrue(openTool(activity, R.string.deviceprofile_menu_title_ping) instanceof DeviceProfileFragment);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(openTool(activity, R.string.deviceprofile_menu_title_moreToCome) instanceof MoreToComeFragment);
	}

	@Test
	public void aProfileOfADeviceNoLongerStoredClosesWithoutCrashing() {
		AppHost.connectTestLan();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceProfileSinglePane.class);
		intent.putExtra("devicePersistedId", 4711);
		intent.putExtra("network_name", AppHost.SSID);
		intent.putExtra("network_bssid", AppHost.BSSID);
		ActivityController<DeviceProfileSinglePane> controller = Robolectric.buildActivity(DeviceProfileSinglePane.class, intent).setup();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletKeepsTheMenuBesideTheOpenTool() throws Exception {
		BaseDeviceProfileActivity activity = openProfile(DeviceProfileMultiPane.class).get();
		NetworkFragment ping = openTool(activity, R.string.deviceprofile_menu_title_ping);
		assertTrue(ping instanceof PingFragment && ping.isVisible());
		NetworkFragment more = openTool(activity, R.string.deviceprofile_menu_title_moreToCome);
		assertTrue(more.isVisible() && !ping.isVisible());
		assertSame(ping, openTool(activity, R.string.deviceprofile_menu_title_ping));
		assertTrue(ping.isVisible() && !more.isVisible()
				&& activity.getSupportFragmentManager().findFragmentByTag("DeviceMenuFragment").isVisible());
		AppHost.waitFor(() -> false, 1500);
		AppHost.screenshot(activity, "device_profile_tablet");
	}
}
