package com.dornera.eznetscan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.preferences.NetworkToolsPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9: DNS lookup through the JVM's hosts file (stubs/hosts). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DnsLookupTest {

	/** Looks host up as a user does and returns the dialog that answers. */
	private static AlertDialog lookUp(NetworkToolsPreferenceActivity tools, String host) throws Exception {
		ToolsTest.click(tools, "lookup_dns");
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		ToolsTest.enter(host);
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != input
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String shown(AlertDialog dialog) {
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	@Test
	public void lookupOfANameAndOfAnAddressShowsTheOther() throws Exception {
		NetworkToolsPreferenceActivity tools = ToolsTest.open();
		AlertDialog dialog = lookUp(tools, "printer.lan");
		AppHost.screenshot(dialog, "dns-lookup");
		assertEquals("DNS lookup: printer.lan resolves to 127.0.0.2", shown(dialog));
		assertEquals("DNS lookup: 127.0.0.3 resolves to nas.lan", shown(lookUp(tools, "127.0.0.3")));
	}

	@Test
	public void unknownEmptyAndPathEntriesShowTheirErrors() throws Exception {
		NetworkToolsPreferenceActivity tools = ToolsTest.open();
		AlertDialog dialog = lookUp(tools, "nowhere.lan");
		AppHost.screenshot(dialog, "dns-unresolved");
		assertEquals("Error: Could not resolve the host nowhere.lan.", shown(dialog));
		assertEquals("Error: Please enter a host name or IP address.", shown(lookUp(tools, " ")));
		assertEquals("Error: Enter a single host, without a path or subnet.", shown(lookUp(tools, "http://nas.lan/admin")));
		assertNull(shadowOf(ToolsTest.app()).getNextStartedActivity());
	}
}
