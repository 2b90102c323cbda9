package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.ui.phone.DeviceProfileSinglePane;
import com.dornera.network.storage.DiscoveredNetworkDevice;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * J11: Wake-on-LAN from the profile menu; the system property wol.address (set by
 * DeviceProfileTest.openProfile) points the broadcast at a UDP listener on port 9 of 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WakeOnLanTest {

	@After
	public void closeStore() {
		NetworkStore.close();
	}

	/** Receives one packet and checks it is 6 x 0xFF and the device's MAC sixteen times. */
	private static void receiveMagicPacket(DatagramSocket listener) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[200], 200);
		listener.receive(packet);
		assertEquals(102, packet.getLength());
		byte[] expected = new byte[102];
		Arrays.fill(expected, 0, 6, (byte) 0xff);
		byte[] mac = { 0x08, 0x00, 0x27, 0x7a, 0x00, 0x02 };
		for (int i = 0; i < 16; i++) {
			System.arraycopy(mac, 0, expected, 6 + 6 * i, 6);
		}
		assertArrayEquals(expected, Arrays.copyOf(packet.getData(), 102));
	}

	@Test
	public void sendsTheMagicPacketShowsSentAndResends() throws Exception {
		try (DatagramSocket listener = new DatagramSocket(9, InetAddress.getByName("127.0.0.1"))) {
			listener.setSoTimeout(5000);
			DeviceProfileSinglePane activity = DeviceProfileTest.openProfile(DeviceProfileSinglePane.class).get();
			NetworkFragment wol = DeviceProfileTest.openTool(activity, R.string.deviceprofile_menu_title_wakeonlan);
			receiveMagicPacket(listener);
			TextView status = (TextView) wol.getView().findViewById(R.id.txt_pckt_status_wol);
			String sent = activity.getString(R.string.wake_on_lan_pkt_status_sent);
			assertTrue(AppHost.waitFor(() -> sent.equals(status.getText().toString()), 5000));
			AppHost.screenshot(activity, "wake_on_lan");

			wol.getView().findViewById(R.id.refresh).performClick();
			assertEquals(activity.getString(R.string.wake_on_lan_pkt_status_sending), status.getText().toString());
			receiveMagicPacket(listener);
			assertTrue(AppHost.waitFor(() -> sent.equals(status.getText().toString()), 5000));
		}
	}

	@Test
	public void aLabelThatIsNoMacSendsNothingAndOffersResend() {
		DeviceProfileSinglePane activity = DeviceProfileTest.openProfile(DeviceProfileSinglePane.class).get();
		((DiscoveredNetworkDevice) activity.getComponent()).getDevice().setMac("");
		NetworkFragment wol = DeviceProfileTest.openTool(activity, R.string.deviceprofile_menu_title_wakeonlan);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, wol.getView().findViewById(R.id.refresh).getVisibility());
		assertEquals(View.INVISIBLE, wol.getView().findViewById(R.id.img_progress).getVisibility());
		assertEquals(activity.getString(R.string.wake_on_lan_pkt_status_not_sent),
				((TextView) wol.getView().findViewById(R.id.txt_pckt_status_wol)).getText().toString());
	}
}
