package com.dornera.eznetscan.tools;

import static com.dornera.eznetscan.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.PreferenceResultActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J7: a TCP scan of 127.0.0.1 lists the test's two listeners with their tcp_services names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceScanTest {

	@Test
	public void scanOfLoopbackListsItsOpenPortsWithTheirServices() throws Exception {
		// Rarely used ports of tcp_services: the first two free ones get a listener, the next free
		// one stays closed.
		int[] candidates = { 79, 540, 70, 37, 427, 992 };
		String[] services = { "79|finger tcp|Finger user information", "540|uucp tcp|UUCP daemon", "70|gopher tcp|Gopher",
				"37|time tcp|Time", "427|svrloc tcp|Service Location Protocol", "992|telnets tcp|Telnet over TLS" };
		List<ServerSocket> listeners = new ArrayList<ServerSocket>();
		List<String> expected = new ArrayList<String>();
		String closed = null;
		for (int i = 0; i < candidates.length && closed == null; i++) {
			try {
				ServerSocket listener = new ServerSocket(candidates[i], 50, InetAddress.getByName("127.0.0.1"));
				listeners.add(listener);
				expected.add(services[i]);
			} catch (IOException inUse) {
				continue;
			}
			if (listeners.size() == 3) {
				listeners.remove(2).close();
				closed = expected.remove(2);
			}
		}
		assertEquals(2, listeners.size());
		try {
			PreferenceResultActivity result = ToolsTest.openResult("tcp_scan", "127.0.0.1", 102);
			View root = result.getWindow().getDecorView();
			ListView list = (ListView) result.findViewById(R.id.traceroute_list);
			// The count shows from the first open port on; the scan has ended once stopScan hides the progress image.
			View progress = result.findViewById(R.id.img_progress);
			assertTrue(AppHost.waitFor(() -> progress.getVisibility() == View.INVISIBLE, 60000));
			AppHost.screenshot(result, "service-scan");

			assertEquals("Open TCP ports on localhost (127.0.0.1)", text(root, R.id.hostname_traceroute));
			List<String> rows = ToolsTest.rows(list, R.id.hope_number, R.id.ip_address, R.id.host_name);
			assertTrue(rows.toString(), rows.containsAll(expected));
			assertFalse(rows.toString(), rows.contains(closed));
			assertEquals(rows.size() + " open ports", text(root, R.id.status_traceroute));
		} finally {
			for (ServerSocket listener : listeners) {
				listener.close();
			}
		}
	}
}
