package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.phone.NetworkHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J16: the Tell a friend rows on the main screen's last page and on the screen of menu item 206.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TellAFriendTest {

	private static final String[] APPS = { "com.facebook.katana", "com.twitter.android", "com.google.android.apps.plus" };
	private static final String[] PAGES = { "http://www.facebook.com/ExampleApp", "https://twitter.com/ExampleApp",
			"https://plus.google.com/u/0/000000000000000000000/posts" };

	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps row i of the visible Tell a friend list and returns the intent it started, or null. */
	private Intent tap(Activity activity, int i) {
		ShadowAlertDialog.reset();
		ListView list = (ListView) activity.findViewById(R.id.tellafriends_list);
		list.performItemClick(list.getChildAt(i), i, i);
		return shadowOf(app).getNextStartedActivity();
	}

	private static String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private ezNetScanActivity mainOnTellAFriendPage() {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		assertTrue(AppHost.select(main, main.getString(R.string.TellAFriend)));
		return main;
	}

	@Test
	public void rowsShareWithTheAppOrOpenTheWebPage() throws Exception {
		ezNetScanActivity main = mainOnTellAFriendPage();
		for (int i = 0; i < 3; i++) {
			assertEquals(PAGES[i], tap(main, i).getDataString());
			install(APPS[i]);
			Intent share = tap(main, i);
			assertEquals(Intent.ACTION_SEND + " " + APPS[i], share.getAction() + " " + share.getPackage());
		}
		assertNull(tap(main, 3));
		assertEquals(main.getString(R.string.share_no_default_app_title), dialogTitle());
		install("com.android.mms");
		Intent sms = tap(main, 3);
		assertEquals("sms:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith(main.getString(R.string.email_general_body)));

		Intent email = tap(main, 4).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.email_general_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"Google Play: https://play.google.com/store/apps/details?id=com.dornera.eznetscan\n"));
	}

	@Test
	public void withoutANetworkRowsShowTheDialogButEmailGoes() throws Exception {
		ezNetScanActivity main = mainOnTellAFriendPage();
		AppHost.disconnect();
		for (int i = 0; i < 4; i++) {
			assertNull(tap(main, i));
			assertEquals(main.getString(R.string.share_no_network_title), dialogTitle());
		}
		assertEquals(Intent.ACTION_CHOOSER, tap(main, 4).getAction());
	}

	/** Menu item 206 of another screen opens the Tell a friend screen, whose rows see the network too. */
	@Test
	public void menuItem206OpensTheTellAFriendScreen() throws Exception {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");
		assertTrue(AppHost.select(main, main.getString(R.string.menu_history)));
		Intent history = shadowOf(app).getNextStartedActivity();
		Activity historyScreen = Robolectric.buildActivity(NetworkHistoryActivity.class, history).setup().get();
		assertTrue(AppHost.select(historyScreen, main.getString(R.string.TellAFriend)));
		Intent tell = shadowOf(app).getNextStartedActivity();
		assertEquals("action_tell", tell.getAction());
		TellAFriend screen = Robolectric.buildActivity(TellAFriend.class, tell).setup().get();
		AppHost.screenshot(screen, "tell_a_friend_screen");
		assertEquals(PAGES[0], tap(screen, 0).getDataString());
	}
}
