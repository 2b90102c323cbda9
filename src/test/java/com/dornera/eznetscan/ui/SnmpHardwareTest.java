package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * J13: SNMP hardware details of the test host: system rows, then hrStorageTable rows with usage
 * bars.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnmpHardwareTest {

	@After
	public void closeStore() {
		NetworkStore.close();
	}

	/** Open SNMP sockets, each with its transport's receive thread. */
	private static long snmpSockets() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("DefaultUDPTransportMapping")).count();
	}

	/**
	 * A wrong community fills nothing and leaves no socket open; refresh with the right one (v2c)
	 * fills the rows.
	 */
	@Test
	public void rightCommunityFillsSystemAndStorageRowsWrongOneNone() throws Exception {
		DeviceProfileSinglePane activity = DeviceProfileTest.openProfile(DeviceProfileSinglePane.class).get();
		HardwareDetailsFragment tool = (HardwareDetailsFragment) DeviceProfileTest.openTool(activity, R.string.deviceprofile_menu_title_snmpHWDetails);
		ListView list = (ListView) tool.getView().findViewById(R.id.snmpSWDetails_list);
		long sockets = snmpSockets();
		SnmpSoftwareTest.query(tool, "wrong", true);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(sockets, snmpSockets());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		tool.getView().findViewById(R.id.refresh).performClick();
		SnmpSoftwareTest.query(tool, "public", true);
		StorageItem name = (StorageItem) tool.items.get(0);
		assertTrue(name.isSystemInfo && name.label == R.string.snmp_hw_sysName && "testhost-2".equals(name.value));
		int root = -1;
		for (int i = 0; i < tool.items.size(); i++) {
			root = "/".equals(((StorageItem) tool.items.get(i)).description) ? i : root;
		}
		StorageItem disk = (StorageItem) tool.items.get(root);
		assertTrue(disk.size > 0 && disk.used > 0 && disk.usedPercent == (int) (disk.used * 100 / disk.size));

		list.setSelection(3);
		AppHost.waitFor(() -> list.getFirstVisiblePosition() == 3, 2000);
		View row = list.getAdapter().getView(root, null, list);
		ProgressBar bar = (ProgressBar) row.findViewById(R.id.progress);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(disk.usedPercent, bar.getProgress());
		assertEquals(HardwareDetailsFragment.formatUsage(disk), ((TextView) row.findViewById(R.id.value)).getText().toString());
		AppHost.screenshot(activity, "snmp_hardware");
	}
}
