package com.dornera.eznetscan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.preferences.NetworkToolsPreferenceActivity;
import com.dornera.eznetscan.ui.PreferenceResultActivity;
import com.dornera.eznetscan.ui.ezNetScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Tools screen (main screen, overflow, Network tools) and the user's steps on it, used by the
 * tests of J6-J10; without a network no tool starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The rows of a list as a user reads them: the texts of ids joined by "|". */
	static List<String> rows(AbsListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder line = new StringBuilder();
			for (int id : ids) {
				line.append(line.length() > 0 ? "|" : "").append(AppHost.text(row, id));
			}
			rows.add(line.toString());
		}
		return rows;
	}

	static <T extends View> T find(View view, Class<T> type) {
		T found = type.isInstance(view) ? type.cast(view) : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), type);
		}
		return found;
	}

	/** On a connected Wi-Fi: the main screen, then overflow -> Network tools. */
	static NetworkToolsPreferenceActivity open() {
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.select(main, main.getString(R.string.menu_tools));
		Intent next = shadowOf(app()).getNextStartedActivity();
		assertEquals(NetworkToolsPreferenceActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(NetworkToolsPreferenceActivity.class, next).setup().get();
	}

	/** Taps the row of the tool with the given key. */
	static void click(NetworkToolsPreferenceActivity tools, String key) {
		ListView list = tools.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** Types host into the open dialog and presses OK. */
	static void enter(String host) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), EditText.class).setText(host);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The next activity the app starts, waited for while the looper runs. */
	static Intent nextStarted() throws Exception {
		Intent[] next = new Intent[1];
		AppHost.waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, 10000);
		return next[0];
	}

	/** Runs the tool on host from the Tools screen and returns the screen it starts. */
	static Intent run(NetworkToolsPreferenceActivity tools, String key, String host) throws Exception {
		click(tools, key);
		enter(host);
		return nextStarted();
	}

	/** Runs the tool on host from a fresh Tools screen and opens the result screen, which must have this launch code. */
	static PreferenceResultActivity openResult(String key, String host, int launch) throws Exception {
		Intent intent = run(open(), key, host);
		assertEquals(launch, intent.getIntExtra("launch", 0));
		return Robolectric.buildActivity(PreferenceResultActivity.class, intent).setup().get();
	}

	@Test
	public void withoutNetworkEveryToolShowsTheNoNetworkDialogAndStartsNothing() throws Exception {
		NetworkToolsPreferenceActivity tools = open();
		AppHost.screenshot(tools, "tools");
		AppHost.disconnect();
		for (String key : new String[] { "ip_network_discovery", "tcp_scan", "ping", "traceroute", "lookup_dns" }) {
			ShadowDialog.reset();
			click(tools, key);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(key, "No network", shadowOf(dialog).getTitle().toString());
			assertEquals(1, ShadowDialog.getShownDialogs().size());
		}
		AppHost.screenshot(ShadowAlertDialog.getLatestAlertDialog(), "tools-no-network");
		AppHost.waitFor(() -> false, 500);
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
