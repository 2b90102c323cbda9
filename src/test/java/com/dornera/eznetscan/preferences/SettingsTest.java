package com.dornera.eznetscan.preferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.DiscoveryActvity;
import com.dornera.eznetscan.ui.ezNetScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J15: main screen overflow -> Settings; each row as a user taps it, then a full scan on the test
 * LAN reading the chosen network size, privacy mode and background notification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent click(ApplicationSettingsPreferenceActivity settings, String key) {
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				ShadowLooper.idleMainLooper();
				return shadowOf(app).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + key);
	}

	private static Intent mail(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "support@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		return send;
	}

	@Test
	public void settingsRowsDoWhatTheySay() throws Exception {
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.select(main, "Settings");
		Intent open = shadowOf(app).getNextStartedActivity();
		ApplicationSettingsPreferenceActivity settings = Robolectric
				.buildActivity(ApplicationSettingsPreferenceActivity.class, open).setup().get();
		AppHost.screenshot(settings, "settings");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

		Intent store = click(settings, "feedback_on_market");
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(settings.getString(R.string.google_play_app_url), store.getDataString());
		assertTrue(prefs.getBoolean("rate_on_market", false));
		shadowOf(app.getPackageManager()).installPackage(packageInfo("com.android.vending"));
		assertEquals("market://details?id=com.dornera.eznetscan", click(settings, "feedback_on_market").getDataString());

		Intent bug = mail(click(settings, "bug_report"));
		assertEquals("ezNetScan bug report", bug.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = bug.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("Network: Connected"));
		assertTrue(body, body.contains("Model: " + Build.MODEL));
		assertTrue(body, body.contains("Manufacturer: " + Build.MANUFACTURER));

		Intent suggestion = mail(click(settings, "suggestion"));
		assertEquals("Suggestion", suggestion.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(suggestion.getStringExtra(Intent.EXTRA_TEXT).startsWith("My suggestion"));

		assertEquals("https://www.example.com/help", click(settings, "help").getDataString());
		assertEquals("https://www.example.com/apps", click(settings, "more_from_developer").getDataString());
		assertEquals("https://www.example.com", click(settings, "website").getDataString());

		assertNull(click(settings, "license"));
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(licence).getMessage().toString().startsWith("ezNetScan End User License Agreement"));
		AppHost.screenshot(licence, "settings_license");
		licence.dismiss();

		click(settings, "privacy_mode");
		click(settings, "backgroud_notification");
		assertTrue(prefs.getBoolean("privacy_mode", false));
		assertTrue(prefs.getBoolean("backgroud_notification", false));
		AppHost.screenshot(settings, "settings_checked");

		// choose /30 and run a full scan on the test LAN (/29): only .1 and .2 are in range
		click(settings, "max_network_size");
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		AppHost.screenshot(sizes, "settings_size");
		sizes.getListView().performItemClick(null, 6, 6);
		ShadowLooper.idleMainLooper();
		assertEquals(30, prefs.getInt("cidr", -1));
		settings.finish();
		AppHost.connectTestLan();
		main.findViewById(R.id.btnFullScan).performClick();
		Intent scan = shadowOf(app).getNextStartedActivity();
		org.robolectric.android.controller.ActivityController<DiscoveryActvity> discovery =
				Robolectric.buildActivity(DiscoveryActvity.class, scan).setup();
		discovery.userLeaving().pause();
		View refresh = discovery.get().findViewById(R.id.refresh);
		assertTrue(AppHost.waitFor(() -> refresh.isEnabled(), 30000));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		discovery.resume();
		ListView hosts = (ListView) discovery.get().findViewById(R.id.host_list);
		AppHost.screenshot(discovery.get(), "settings_scan");
		java.util.Set<String> rows = new java.util.TreeSet<>();
		for (int i = 0; i < hosts.getChildCount(); i++) {
			rows.add(((TextView) hosts.getChildAt(i).findViewById(R.id.ip_address)).getText() + " "
					+ ((TextView) hosts.getChildAt(i).findViewById(R.id.mac_address)).getText());
		}
		assertEquals("[10.213.7.1 02:00:00:xx:xx:xx, 10.213.7.2 08:00:27:xx:xx:xx]", rows.toString());
	}

	private static android.content.pm.PackageInfo packageInfo(String name) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = name;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = name;
		return info;
	}
}
