package com.dornera.eznetscan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.dornera.discovery.storage.DiscoveryProcess;
import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.network.storage.DiscoveredNetworkHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkStoreTest {

	private Context context;
	private NetworkStore store;

	@Before
	public void openStore() {
		context = RuntimeEnvironment.getApplication();
		store = NetworkStore.open(context, "HomeNet", "00:11:22:33:44:55");
	}

	@After
	public void closeStore() {
		NetworkStore.close();
	}

	static DiscoveredNetworkDevice device(String ip, String mac, boolean active) {
		DiscoveredNetworkDevice d = new DiscoveredNetworkDevice();
		d.setDevice(new DiscoveredDevice());
		d.setIp(ip);
		d.getDevice().setMac(mac);
		d.setActive(active);
		return d;
	}

	private static ArrayList list(Object... items) {
		return new ArrayList(Arrays.asList(items));
	}

	@Test
	public void deviceSeenAgainByMacReusesItsDeviceAndKeepsOneLatestRow() {
		DiscoveredNetworkDevice first = device("10.0.0.2", "08:00:27:00:00:02", true);
		assertTrue(store.saveDevices(new DiscoveryProcess(), list(first, device("10.0.0.3", "08:00:27:00:00:03", false))));
		DiscoveredDevice stored = first.getDevice();

		DiscoveredNetworkDevice again = device("10.0.0.9", "08:00:27:00:00:02", true);
		assertTrue(store.saveDevices(new DiscoveryProcess(), list(again)));

		ArrayList devices = store.getDevices();
		assertEquals(2, devices.size());
		DiscoveredNetworkDevice latest = (DiscoveredNetworkDevice) devices.get(0);
		assertEquals("10.0.0.9", latest.getIp());
		assertEquals(stored.getId(), latest.getDevice().getId());
		assertFalse(((DiscoveredNetworkDevice) devices.get(1)).isActive());
	}

	@Test
	public void devicesAreListedActiveFirstAndSurviveAReopen() {
		store.saveDevices(new DiscoveryProcess(), list(device("10.0.0.4", "08:00:27:00:00:04", false),
				device("10.0.0.5", "08:00:27:00:00:05", true)));
		NetworkStore.close();

		ArrayList devices = NetworkStore.open(context, "HomeNet", "00:11:22:33:44:55").getDevices();
		assertEquals(2, devices.size());
		assertEquals("10.0.0.5", ((DiscoveredNetworkDevice) devices.get(0)).getIp());
	}

	@Test
	public void savingTheSameDevicesTwiceWithOneProcessIsRefused() {
		DiscoveryProcess process = new DiscoveryProcess();
		assertTrue(store.saveDevices(process, list(device("10.0.0.6", "08:00:27:00:00:06", true))));
		assertFalse(store.saveDevices(process, list(device("10.0.0.7", "08:00:27:00:00:07", true))));
		assertEquals(1, store.getDevices().size());
	}

	@Test
	public void hostSeenAgainByIpKeepsOneLatestRow() {
		DiscoveredNetworkHost host = new DiscoveredNetworkHost();
		host.setIp("127.0.0.1");
		host.setComponentName("localhost");
		assertTrue(store.saveHosts(new DiscoveryProcess(), list(host)));

		DiscoveredNetworkHost again = new DiscoveredNetworkHost();
		again.setIp("127.0.0.1");
		again.setComponentName("loopback");
		assertTrue(store.saveHosts(new DiscoveryProcess(), list(again)));

		DiscoveredNetworkHost third = new DiscoveredNetworkHost();
		third.setIp("127.0.0.1");
		third.setComponentName("local");
		assertTrue(store.saveHosts(new DiscoveryProcess(), list(third)));

		ArrayList hosts = store.getHosts();
		assertEquals(1, hosts.size());
		assertEquals("local", ((DiscoveredNetworkHost) hosts.get(0)).getComponentName());
	}

	@Test
	public void aStoreThatFailsToOpenIsTriedAgainOnTheNextCall() {
		NetworkStore.close();
		File path = context.getDatabasePath(DatabaseNames.buildDatabaseName("Guest", "66:77:88:99:aa:bb") + ".db");
		assertTrue(path.mkdirs());
		assertNull(NetworkStore.open(context, "Guest", "66:77:88:99:aa:bb"));

		assertTrue(path.delete());
		assertEquals("Guest", NetworkStore.open(context, "Guest", "66:77:88:99:aa:bb").getSsid());
	}
}
