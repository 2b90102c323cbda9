package com.dornera.eznetscan.tools;

import static com.dornera.eznetscan.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.PreferenceResultActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J8: a traceroute to 127.0.0.1 lists hop 1 with its address and name and reads Reachable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracerouteTest {

	@Test
	public void traceToLoopbackReachesItAtHopOne() throws Exception {
		PreferenceResultActivity result = ToolsTest.openResult("traceroute", "127.0.0.1", 103);
		View root = result.getWindow().getDecorView();
		ListView list = (ListView) result.findViewById(R.id.traceroute_list);
		assertTrue(AppHost.waitFor(() -> text(root, R.id.status_traceroute).equals("Reachable"), 15000));
		AppHost.screenshot(result, "traceroute");

		assertEquals("Tracing route to localhost (127.0.0.1)", text(root, R.id.hostname_traceroute));
		assertEquals(Arrays.asList("1|127.0.0.1|localhost"),
				ToolsTest.rows(list, R.id.hope_number, R.id.ip_address, R.id.host_name));
	}
}
