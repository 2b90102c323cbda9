package com.dornera.eznetscan.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.dornera.discovery.storage.DiscoveryProcess;
import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.report.ReportBuilder;
import com.dornera.eznetscan.report.ReportEmailer;
import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.report.Reportable;
import com.dornera.eznetscan.ui.phone.DeviceProfileSinglePane;
import com.dornera.eznetscan.ui.phone.NetworkHistoryActivity;
import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.DiscoveredNetworkDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J17: the email item of a screen sends one SEND intent with the sections of the tools shown, or
 * nothing when no section is there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmailReportTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void profileWithPingAndTracerouteEmailsEverySection() throws Exception {
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		DiscoveredNetworkDevice device = new DiscoveredNetworkDevice();
		device.setDevice(new DiscoveredDevice());
		device.setIp("127.0.0.1");
		device.getDevice().setMac("08:00:27:7a:00:01");
		device.setComponentName("localhost");
		device.setActive(true);
		ArrayList list = new ArrayList();
		list.add(device);
		NetworkStore.open(app, AppHost.SSID, AppHost.BSSID).saveDevices(new DiscoveryProcess(), list);

		Intent open = new Intent(app, DeviceProfileSinglePane.class);
		open.putExtra("devicePersistedId", device.getId());
		open.putExtra("network_name", AppHost.SSID);
		open.putExtra("network_bssid", AppHost.BSSID);
		open.putExtra("launch", BaseDeviceProfileActivity.indexOfFragment("DeviceMenuFragment"));
		DeviceProfileSinglePane profile = Robolectric.buildActivity(DeviceProfileSinglePane.class, open).setup().get();

		ListView menu = (ListView) profile.findViewById(R.id.menuItem_list);
		menu.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		PingFragment ping = (PingFragment) profile.getSupportFragmentManager().findFragmentByTag("DevicePingFragment");
		assertTrue(AppHost.waitFor(() -> ping.scanState == ScanState.FINISHED, 20000));
		AppHost.screenshot(profile, "email_ping");
		profile.onBackPressed();
		ShadowLooper.idleMainLooper();
		menu.performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		TracerouteFragment trace = (TracerouteFragment) profile.getSupportFragmentManager().findFragmentByTag("DeviceTraceRouteFragment");
		assertTrue(AppHost.waitFor(() -> trace.scanState == ScanState.FINISHED, 30000));
		AppHost.screenshot(profile, "email_trace");

		AppHost.select(profile, "Email report");
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("ezNetScan: Device info", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String[] parts = { " Device info\n====", "IP address : 127.0.0.1", "Pinging localhost (127.0.0.1)\n====",
				"From:127.0.0.1", "Packet loss  0%", "Traceroute to localhost (127.0.0.1)\n====", "1. 127.0.0.1  localhost",
				"Reachable", "\n\nI use ezNetScan to see the devices on my network." };
		int at = 0;
		for (String part : parts) {
			at = text.indexOf(part, at);
			assertTrue(part + " in order in\n" + text, at >= 0);
		}
	}

	@Test
	public void historyWithNoNetworkOpenSendsNothing() {
		Intent open = new Intent(app, NetworkHistoryActivity.class).putExtra("lauchedBy", 2);
		NetworkHistoryActivity history = Robolectric.buildActivity(NetworkHistoryActivity.class, open).setup().get();
		AppHost.select(history, "Share network report");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Select a network from list.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subjectComesFromTheFirstSectionGivenAndRemovedSourcesAreLeftOut() {
		ReportEmailer emailer = new ReportEmailer();
		Reportable none = () -> null, first = () -> section("First"), second = () -> section("Second");
		emailer.addSource(none);
		emailer.addSource(first);
		emailer.addSource(second);
		emailer.setSignature("");
		emailer.removeSource(second);
		Intent mail = emailer.createIntent();
		assertEquals("First", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\nFirst\n========================================\n\nbody", mail.getStringExtra(Intent.EXTRA_TEXT));
		emailer.removeSource(first);
		emailer.removeSource(none);
		assertNull(emailer.createIntent());
	}

	/** Sources are held weakly: one that is collected is left out of the mail. */
	@Test
	public void aCollectedSourceIsLeftOut() throws Exception {
		ReportEmailer emailer = new ReportEmailer();
		String title = "Kept";
		Reportable kept = () -> section(title), gone = () -> section(title);
		emailer.addSource(gone);
		emailer.addSource(kept);
		WeakReference<Reportable> held = new WeakReference<>(gone);
		gone = null;
		assertTrue(AppHost.collect(held));
		assertEquals("Kept", emailer.createIntent().getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private static ReportSection section(String title) {
		return new ReportSection() {
			public String getTitle() {
				return title;
			}

			public void writeTo(ReportBuilder builder) {
				builder.addHeading(title, "body");
			}
		};
	}
}
