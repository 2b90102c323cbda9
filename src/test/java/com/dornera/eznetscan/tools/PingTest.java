package com.dornera.eznetscan.tools;

import static com.dornera.eznetscan.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.PreferenceResultActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J6: Tools, Ping, "localhost": replies and the statistics grid; email, Refresh and Cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PingTest {

	@Test
	public void pingLocalhostShowsRepliesAndStatisticsMailsRefreshesAndCancels() throws Exception {
		PreferenceResultActivity result = ToolsTest.openResult("ping", "localhost", 101);
		View root = result.getWindow().getDecorView();
		GridView grid = (GridView) result.findViewById(R.id.pingStatistic_grid);
		ListView replies = (ListView) result.findViewById(R.id.pingResult_list);
		// The statistics come before the run ends; onPingDone hides the progress image and puts Refresh back.
		View progress = result.findViewById(R.id.img_progress);
		assertTrue(AppHost.waitFor(() -> progress.getVisibility() == View.INVISIBLE, 15000));
		AppHost.screenshot(result, "ping");

		assertEquals("Pinging localhost (127.0.0.1)", text(root, R.id.hostname_ping));
		int sent = replies.getAdapter().getCount();
		assertTrue(sent >= 3);
		assertEquals("From: 127.0.0.1|icmp_seq: 1", ToolsTest.rows(replies, R.id.replyFrom, R.id.icmpSeq).get(0));
		// sent, received, loss, min, avg, max, mdev and a blank cell that evens the grid
		assertEquals(Arrays.asList("Transmitted", "Received", "Packet loss", "Minimum", "Average", "Maximum", "Std. deviation", ""),
				ToolsTest.rows(grid, R.id.itemLabel));
		List<String> values = ToolsTest.rows(grid, R.id.itemValue);
		assertEquals("" + sent, values.get(1));
		assertTrue(values.get(2).matches("\\d+%"));
		assertTrue(values.get(6).matches("\\d+\\.\\d+ ms"));

		// The email item sends the ping section.
		assertTrue(AppHost.select(result, "Email"));
		Intent mail = ToolsTest.nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("ezNetScan: Ping Result", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("Pinging localhost (127.0.0.1)\n====="));
		assertTrue(body, body.contains("From:127.0.0.1   Time:"));
		assertTrue(body, body.contains("Statistics\n\n   Transmitted  " + sent + "\n   Received  " + sent));

		// Refresh runs again: the old rows go and new replies come; Cancel then stops the run.
		View button = result.findViewById(R.id.refresh);
		button.performClick();
		assertEquals(View.GONE, grid.getVisibility());
		assertTrue(AppHost.waitFor(() -> replies.getAdapter().getCount() > 0, 5000));
		assertTrue(replies.getAdapter().getCount() < sent);
		button.performClick();
		int kept = replies.getAdapter().getCount();
		assertEquals(View.INVISIBLE, progress.getVisibility());
		AppHost.waitFor(() -> false, 5000); // past ping's 4 s deadline
		assertEquals(kept, replies.getAdapter().getCount());
		assertEquals(0, grid.getAdapter().getCount());
		AppHost.screenshot(result, "ping-cancelled");
	}
}
