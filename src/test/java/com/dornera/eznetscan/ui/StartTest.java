package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.widget.viewpager.CirclePageIndicator;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start as a user sees it: the launcher of the manifest, the splash, then the main
 * screen on a connected Wi-Fi, saved as target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherLeadsToTheMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppHost.startIspStub();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());

		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ezNetScanActivity.class.getName(), next.getComponent().getClassName());
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class, next).setup().get();
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.0");

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		assertNotNull((CirclePageIndicator) main.findViewById(R.id.indicator));
		assertTrue(((Button) main.findViewById(R.id.btnFullScan)).isShown());
		AppHost.waitFor(() -> "Loopback Telecom".equals(main.getDevice() == null ? null : main.getDevice().getExtra()), 5000);
		AppHost.screenshot(main, "main");
	}
}
