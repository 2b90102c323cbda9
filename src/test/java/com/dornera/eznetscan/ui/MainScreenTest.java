package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.preferences.ApplicationSettingsPreferenceActivity;
import com.dornera.eznetscan.preferences.NetworkToolsPreferenceActivity;
import com.dornera.eznetscan.ui.phone.NetworkHistoryActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J1 on the main screen: its menus, the double-Back exit and the rating dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

	static String nextStarted() {
		android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void menusOpenTheirScreensAndBackTwiceExits() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		assertTrue(AppHost.select(main, main.getString(R.string.menu_history)));
		assertEquals(NetworkHistoryActivity.class.getName(), nextStarted());
		assertTrue(AppHost.select(main, main.getString(R.string.menu_tools)));
		assertEquals(NetworkToolsPreferenceActivity.class.getName(), nextStarted());
		assertTrue(AppHost.select(main, main.getString(R.string.title_settings)));
		assertEquals(ApplicationSettingsPreferenceActivity.class.getName(), nextStarted());
		assertTrue(AppHost.select(main, main.getString(R.string.TellAFriend)));
		assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppHost.screenshot(main, "main_tell_a_friend");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		int count = prefs.getInt("count", 0);
		// Other keys, volume among them, are left to the system.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		back(main);
		assertEquals(main.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertEquals(count + 1, prefs.getInt("count", 0));
	}

	/** Launches the main screen with this stored count and returns the rating dialog it shows, or null. */
	private static AlertDialog launchAt(int count) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("count", count).commit();
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(ezNetScanActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void ratingDialogShowsAtCountOneSixElevenUntilAnswered() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertNull(launchAt(0));
		press(launchAt(1), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("rate_on_market"));
		assertEquals(2, prefs.getInt("count", 0));
		assertNull(launchAt(2));

		press(launchAt(6), AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("rate_on_market", false));
		android.content.Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.dornera.eznetscan", market.getDataString());
		assertNull(launchAt(11));

		prefs.edit().remove("rate_on_market").commit();
		press(launchAt(16), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(prefs.getBoolean("rate_on_market", false));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
