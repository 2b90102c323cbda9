package com.dornera.eznetscan.tools;

import static com.dornera.eznetscan.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.preferences.NetworkToolsPreferenceActivity;
import com.dornera.eznetscan.ui.DiscoveryActvity;
import com.dornera.store.records.NetworkDataRecord;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J10: IP network discovery of 127.0.0.1 with size /29 (127.0.0.1-6), names from stubs/hosts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IpDiscoveryTest {

	/** Enters address and the size at position into the discovery dialog and presses OK. */
	private static void discover(NetworkToolsPreferenceActivity tools, String address, int position) {
		ToolsTest.click(tools, "ip_network_discovery");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ToolsTest.find(dialog.getWindow().getDecorView(), EditText.class).setText(address);
		ToolsTest.find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(position);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void discoveryOfASmallLoopbackRangeListsItsNamedHostsAndStoresADnsNetwork() throws Exception {
		NetworkToolsPreferenceActivity tools = ToolsTest.open();
		discover(tools, "127.0.0.1", 5); // "/29 (6 hosts)"
		Intent intent = ToolsTest.nextStarted();
		assertEquals(3, intent.getIntExtra("lauchedBy", 0));
		assertEquals(29, intent.getIntExtra("cidr", 0));

		DiscoveryActvity discovery = Robolectric.buildActivity(DiscoveryActvity.class, intent).setup().get();
		View root = discovery.getWindow().getDecorView();
		assertTrue(AppHost.waitFor(() -> discovery.findViewById(R.id.refresh).isEnabled(), 30000));
		AppHost.screenshot(discovery, "ip-discovery");
		assertEquals("127.0.0.1/29", text(root, R.id.network_name));
		assertEquals("IP network", text(root, R.id.network_type));
		assertEquals("3/3", text(root, R.id.discovered_devices));
		List<String> named = Arrays.asList("127.0.0.1|localhost", "127.0.0.2|printer.lan", "127.0.0.3|nas.lan");
		assertEquals(named, ToolsTest.rows((ListView) discovery.findViewById(R.id.host_list), R.id.ip_address, R.id.host_name));

		NetworkDataRecord network = NetworkRepository.getInstance(ToolsTest.app()).getCurrentNetwork();
		assertTrue(NetworkRepository.getInstance(ToolsTest.app()).getNetworks().contains(network));
		assertEquals("127.0.0.1/29 DNS 127.0.0.1-127.0.0.6 3/3", network.getNetworkName() + (network.isDns() ? " DNS " : " Wi-Fi ")
				+ network.getIpRangeStart() + "-" + network.getIpRangeEnd() + " "
				+ network.getActiveDeviceCount() + "/" + network.getTotalDeviceCount());

		// Refresh discovers again and keeps one stored row per host.
		long first = network.getLastDiscoveryTimeStamp();
		Thread.sleep(5);
		discovery.findViewById(R.id.refresh).performClick();
		assertTrue(AppHost.waitFor(() -> network.getLastDiscoveryTimeStamp() > first
				&& discovery.findViewById(R.id.refresh).isEnabled(), 30000));
		assertEquals(named, ToolsTest.rows((ListView) discovery.findViewById(R.id.host_list), R.id.ip_address, R.id.host_name));
		assertEquals(3, discovery.getNetworkTools().getHosts().size());
	}

	@Test
	public void anEmptyEntryOrOneWithASubnetShowsItsWarningAndStartsNothing() throws Exception {
		NetworkToolsPreferenceActivity tools = ToolsTest.open();
		discover(tools, " ", 0);
		assertEquals("Please enter a host name or IP address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		discover(tools, "127.0.0.1/24", 0);
		assertEquals("Enter a single host, without a path or subnet.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AppHost.waitFor(() -> false, 500);
		assertNull(shadowOf(ToolsTest.app()).getNextStartedActivity());
	}
}
