package com.dornera.eznetscan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.IspLookupServer;

/**
 * The device's side of runs and tests: Wi-Fi set through Robolectric's shadows and broadcasts,
 * the ISP stub, and screenshots of what a user sees.
 */
public final class AppHost {

	/** This machine's end of the test LAN made by stubs/testnet.sh. */
	public static final String LAN_IP = "10.213.7.1";
	public static final String SSID = "TestLAN";
	public static final String BSSID = "02:00:00:00:01:00";
	public static final String MAC = "02:00:00:00:00:01";

	private AppHost() {
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** An address in DhcpInfo's order: the first octet in the lowest byte. */
	public static int dhcpAddress(String ip) {
		String[] q = ip.split("\\.");
		return Integer.parseInt(q[0]) | Integer.parseInt(q[1]) << 8 | Integer.parseInt(q[2]) << 16
				| Integer.parseInt(q[3]) << 24;
	}

	/** Connects the device's Wi-Fi: ip with the given netmask, and announces it. */
	public static void connectWifi(String ip, String gateway, String netmask) {
		WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(SSID);
		shadowOf(info).setBSSID(BSSID);
		shadowOf(info).setMacAddress(MAC);
		shadowOf(info).setLinkSpeed(54);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = dhcpAddress(ip);
		dhcp.gateway = dhcpAddress(gateway);
		dhcp.netmask = dhcpAddress(netmask);
		dhcp.dns1 = dhcpAddress("127.0.0.1");
		dhcp.serverAddress = dhcpAddress(gateway);
		dhcp.leaseDuration = 86400;
		shadowOf(wifi).setDhcpInfo(dhcp);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
		announce();
	}

	/** The test LAN of stubs/testnet.sh, with this machine's end as the device. */
	public static void connectTestLan() {
		connectWifi(LAN_IP, "10.213.7.2", "255.255.255.248");
	}

	/** Drops every connection and announces it. */
	public static void disconnect() {
		ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo none = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, none);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, none);
		announce();
	}

	private static void announce() {
		context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Starts the ISP stub on port 80 of 127.0.0.1, once for the JVM: a system property marks it,
	 * since each Robolectric sandbox loads this class anew.
	 */
	public static void startIspStub() throws IOException {
		if (System.getProperty("isp.stub") == null) {
			new IspLookupServer(80).start();
			System.setProperty("isp.stub", "80");
		}
	}

	/** Runs the main looper until done answers true, for at most timeoutMillis of real time. */
	public static boolean waitFor(Callable<Boolean> done, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (done.call()) {
				return true;
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		return done.call();
	}

	/** Runs the garbage collector until ref is cleared, for at most a second; true once it is. */
	public static boolean collect(WeakReference<?> ref) throws InterruptedException {
		for (int i = 0; i < 50 && ref.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		return ref.get() == null;
	}

	/** Draws the window as a user sees it into target/screenshots/NAME.png. */
	public static File screenshot(Activity activity, String name) throws IOException {
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		return draw(activity.getWindow().getDecorView(), name);
	}

	/** Draws a dialog's own window, which the activity's leaves out. */
	public static File screenshot(Dialog dialog, String name) throws IOException {
		View root = dialog.getWindow().getDecorView();
		int width = root.getResources().getDisplayMetrics().widthPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		return draw(root, name);
	}

	private static File draw(View root, String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Taps the options-menu entry with this title (top level or in a submenu), as the window does. */
	public static boolean select(Activity activity, String title) {
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		MenuItem item = find(menu, title);
		if (item == null) {
			throw new AssertionError("no menu item " + title);
		}
		return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	private static MenuItem find(Menu menu, String title) {
		MenuItem found = null;
		for (int i = 0; i < menu.size() && found == null; i++) {
			MenuItem item = menu.getItem(i);
			found = title.equals(String.valueOf(item.getTitle())) ? item
					: item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
		}
		return found;
	}

	/** The text of the TextView id inside view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
