package com.dornera.eznetscan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.AppHost;
import com.dornera.eznetscan.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * J18: the Get Plus page of the main screen, and the Plus pages behind menu item 207.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlusPagesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void getPlusPageListsSixItemsAndTheLink() throws Exception {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		TextView link = (TextView) main.findViewById(R.id.about_plus_link);
		assertEquals(main.getString(R.string.viewPager_heading_link_about_plus), link.getText().toString().trim());
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.app.plus", spans[0].getURL());
		ListView list = (ListView) main.findViewById(R.id.whatsNew_list);
		String[] titles = new String[list.getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tag)).getText().toString();
		}
		int[] want = { R.string.get_plus_title_text6, R.string.get_plus_title_text5, R.string.get_plus_title_text4,
				R.string.get_plus_title_text3, R.string.get_plus_title_text2, R.string.get_plus_title_text1 };
		String[] wantTitles = new String[want.length];
		for (int i = 0; i < want.length; i++) {
			wantTitles[i] = main.getString(want[i]);
		}
		assertArrayEquals(wantTitles, titles);
		AppHost.screenshot(main, "get_plus");
	}

	/** Selects item 207 of the screen and returns the bundled page its Plus screen loads. */
	private String plusPage(Activity screen, String title) throws Exception {
		assertTrue(AppHost.select(screen, title));
		Intent intent = shadowOf(app).getNextStartedActivity();
		TellAFriend plus = Robolectric.buildActivity(TellAFriend.class, intent).setup().get();
		String url = shadowOf((WebView) plus.findViewById(R.id.about_plus_webview)).getLastLoadedUrl();
		try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(page.read() > 0);
		}
		return intent.getAction() + " " + url;
	}

	@Test
	public void menuItem207OpensTheBundledReportAndConfigPages() throws Exception {
		ezNetScanActivity main = Robolectric.buildActivity(ezNetScanActivity.class).setup().get();
		AppHost.connectWifi("127.0.0.5", "127.0.0.1", "255.255.255.252");
		main.findViewById(R.id.btnFullScan).performClick();
		DiscoveryActvity scan = Robolectric.buildActivity(DiscoveryActvity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ListView hosts = (ListView) scan.findViewById(R.id.host_list);
		assertTrue(AppHost.waitFor(() -> hosts.getCount() == 2 && !scan.fragment.started, 20000));
		assertEquals("action_plus_report file:///android_asset/www/reports.html", plusPage(scan, scan.getString(R.string.menu_pie_chart)));

		hosts.performItemClick(hosts.getChildAt(0), 0, hosts.getAdapter().getItemId(0));
		Intent profile = shadowOf(app).getNextStartedActivity();
		Activity device = Robolectric.buildActivity(Class.forName(profile.getComponent().getClassName()).asSubclass(Activity.class), profile).setup().get();
		assertEquals("action_plus_config file:///android_asset/www/config.html", plusPage(device, device.getString(R.string.menu_config)));
	}
}
