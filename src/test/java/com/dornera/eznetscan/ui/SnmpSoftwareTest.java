package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.ui.phone.DeviceProfileSinglePane;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * J12: SNMP software details of the test host, answered by its snmpd (community "public").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnmpSoftwareTest {

	@After
	public void closeStore() {
		NetworkStore.close();
	}

	/** Fills in the open SNMP dialog (version 1 unless v2c) and presses OK; waits for the answer. */
	static void query(NetworkFragment tool, String community, boolean v2c) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.community)).setText(community);
		if (v2c) {
			dialog.findViewById(R.id.radioVersion_two).performClick();
		}
		dialog.findViewById(R.id.btn_input_ok).performClick();
		assertTrue(AppHost.waitFor(() -> tool.scanState == ScanState.FINISHED, 60000));
	}

	/** A wrong community, then refresh with the right one. */
	@Test
	public void wrongCommunityShowsTheErrorThenTheRightOneListsTheSoftware() throws Exception {
		DeviceProfileSinglePane activity = DeviceProfileTest.openProfile(DeviceProfileSinglePane.class).get();
		SoftwareDetailsFragment tool = (SoftwareDetailsFragment) DeviceProfileTest.openTool(activity, R.string.deviceprofile_menu_title_snmpSWDetails);
		ListView list = (ListView) tool.getView().findViewById(R.id.snmpSWDetails_list);
		query(tool, "wrong", true);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.snmp_errorDialog_message), shadowOf(error).getMessage().toString());
		assertEquals(0, list.getAdapter().getCount());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		tool.getView().findViewById(R.id.refresh).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.community)).setText("public");
		dialog.findViewById(R.id.btn_input_ok).performClick();
		ShadowLooper.idleMainLooper();
		// The walk has ended once it posts to the UI thread; till that runs, the list's data stays.
		for (long end = System.currentTimeMillis() + 60000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(AppHost.waitFor(() -> tool.scanState == ScanState.FINISHED, 60000));
		assertTrue(list.getAdapter().getCount() > 100);
		boolean snmpd = false;
		for (Object row : tool.results) {
			snmpd |= row.toString().contains("= snmpd_");
		}
		assertTrue(snmpd);
		AppHost.screenshot(activity, "snmp_software");
	}
}
