package com.dornera.eznetscan.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.dornera.eznetscan.AppHost;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WifiRecieverTest {

	private static int prefixFor(int netmask) {
		Context context = RuntimeEnvironment.getApplication();
		DhcpInfo dhcp = new DhcpInfo();
		// DhcpInfo keeps the first octet in the lowest byte.
		dhcp.ipAddress = 0x0100007f;
		dhcp.netmask = netmask;
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		WifiReciever receiver = new WifiReciever();
		receiver.register(context);
		context.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		int prefix = receiver.getDetails().getPrefixLength();
		receiver.unregister(context);
		return prefix;
	}

	@Test
	public void prefixLengthComesFromTheNetmask() {
		assertEquals(24, prefixFor(0x00ffffff));
		assertEquals(29, prefixFor(0xf8ffffff));
		assertEquals(16, prefixFor(0x0000ffff));
		assertEquals(32, prefixFor(0xffffffff));
	}

	/** The listener is held weakly: once it is collected, broadcasts still pass without it. */
	@Test
	public void broadcastsAfterTheListenerIsCollectedPass() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WifiReciever receiver = new WifiReciever();
		receiver.register(context);
		NetworkListener listener = (NetworkListener) Proxy.newProxyInstance(NetworkListener.class.getClassLoader(),
				new Class[] { NetworkListener.class }, (proxy, method, args) -> null);
		receiver.setListener(listener);
		WeakReference<NetworkListener> held = new WeakReference<>(listener);
		listener = null;
		assertTrue(AppHost.collect(held));
		AppHost.connectTestLan();
		assertEquals(AppHost.LAN_IP, receiver.getDetails().getIpAddress());
		AppHost.disconnect();
		assertNull(receiver.getDetails());
		receiver.unregister(context);
	}
}
