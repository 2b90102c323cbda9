package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * J2 and J3: the main screen's Wi-Fi page as the connection comes and goes, and the ISP row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiPageTest {

	/** The value column of row i, as the list draws it. */
	private static String row(ezNetScanActivity main, int i) {
		ListView list = (ListView) main.findViewById(R.id.wifiinfo_list);
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.info_result)).getText().toString();
	}

	private static String status(ezNetScanActivity main) {
		return ((TextView) main.findViewById(R.id.network)).getText().toString();
	}

	private static void page(ezNetScanActivity main, int page) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page, false);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void wifiPageShowsTheConnectionThenNotConnected() throws Exception {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		assertEquals("Connected to \"TestLAN\"", status(main));
		String[] rows = new String[12];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i == 6 ? "" : row(main, i);
		}
		assertArrayEquals(new String[] { AppHost.BSSID, "127.0.0.5", AppHost.MAC, "54 Mbps", "127.0.0.1", "255.255.255.0", "",
				"No", "127.0.0.1", "0.0.0.0", "127.0.0.1", "86400 s" }, rows);
		AppHost.screenshot(main, "wifi_connected");

		AppHost.disconnect();
		assertEquals("Not connected", status(main));
		assertEquals(View.GONE, main.findViewById(R.id.wifiinfo_list).getVisibility());
		assertEquals("---", row(main, 0));
		AppHost.screenshot(main, "wifi_not_connected");
		main.findViewById(R.id.toggleTurnOn).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void ispFromTheLookupFillsItsRow() throws Exception {
		AppHost.startIspStub();
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		assertTrue(AppHost.waitFor(() -> "Loopback Telecom".equals(row(main, 6)), 5000));
	}

	/** The pager's slots: a change made while another page shows reaches the Wi-Fi page too. */
	@Test
	public void wifiChangesMadeOnOtherPagesReachTheWifiPage() throws Exception {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		page(main, 2);
		AppHost.disconnect();
		page(main, 1);
		assertEquals("Not connected", status(main));
		page(main, 3);
		page(main, 2);
		AppHost.connectWifi("127.0.0.6", "127.0.0.1", "255.255.255.0");
		page(main, 1);
		assertEquals("127.0.0.6", row(main, 1));
	}
}
