/*
 * Static Android UI helpers for dialogs, toasts, typefaces, device and app version queries, and a
 * guarded activity launcher that the sharing and rating code sends its intents through.
 */
package com.dornera.eznetscan.util;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.Toast;

import com.dornera.eznetscan.R;

public final class UiUtils {

	public static Typeface loadTypeface(Context ctx, String assetPath) {
		return Typeface.createFromAsset(ctx.getAssets(), assetPath);
	}

	// Get the end user-visible name for the end product.
	public static String getDeviceName() {
		// Example: manufacturer "acme" with model "acme X1" gives "Acme X1", and manufacturer
		// "Acme" with model "Z9" gives "Acme Z9". The prefix check is case-sensitive, and a
		// manufacturer of "unknown" in any case yields the bare model.
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else if (manufacturer.equalsIgnoreCase("unknown")) {
			return model;
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Null or empty input gives an empty string. Only the first character is upper-cased, so "foo
	 * bar" becomes "Foo bar".
	 */
	private static String capitalize(String s) {

		if ((s == null) || (s.length() == 0)) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	// Throws NullPointerException if ctx is NULL
	public static void showDialog(Context ctx, String title, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// A null title becomes a single space. The OK button has no listener, so it only dismisses
		// the dialog.
		builder.setTitle((title == null) ? " " : title);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(message);
		builder.setPositiveButton(CommonUtils.getString(ctx, R.string.button_ok), null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// Throws NullPointerException if ctx is NULL
	public static boolean isTablet(Context ctx) {
		// Masks the screen size bits, so both large and xlarge layouts count as tablets.
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Refuses Application contexts and returns false for them, because starting an activity from a
	 * non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which the intents passed here do not set.
	 * Also returns false when no activity handles the intent; other exceptions, such as
	 * SecurityException, propagate. A null ctx or intent starts nothing but still returns true.
	 */
	public static boolean startActivitySafely(Context ctx, Intent intent) {

		boolean isContextVisible = false;

		if (!(ctx instanceof Application)) {
			isContextVisible = true;

			if ((ctx != null) && (intent != null)) {
				try {
					ctx.startActivity(intent);
				} catch (ActivityNotFoundException anf) {

					isContextVisible = false;
				}
			}
		}
		return isContextVisible;
	}

	// Throws NullPointerException if ctx is NULL
	public static void showRatingDialog(Context ctx) {

		// The same manufacturer check chooses the store name shown and tells RateClickListener
		// which URL to open.
		boolean isAmazonDevice = UiUtils.isAmazonDevice();

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
		alertBuilder.setMessage(CommonUtils.getString(ctx, R.string.rating_dialog_Message,
						isAmazonDevice ? ctx
								.getString(R.string.store_name_amazon_store)
								: ctx.getString(R.string.store_name_google_play)));
		alertBuilder.setIcon(R.drawable.ic_launcher);
		alertBuilder.setTitle(CommonUtils.getString(ctx, R.string.rating_dialog_title));

		alertBuilder.setPositiveButton(CommonUtils.getString(ctx, R.string.ratingDialogBtnRate),
				new RateClickListener(ctx, isAmazonDevice));
		// Remind-me-later has no listener, so it only dismisses the dialog and leaves the rating
		// preference unchanged.
		alertBuilder.setNegativeButton(CommonUtils.getString(ctx, R.string.ratingDialogBtnRemingMeLater), null);
		alertBuilder.setNeutralButton(CommonUtils.getString(ctx, R.string.ratingDialogBtnNoThanks),
				new NoThanksClickListener(ctx));

		alertBuilder.show();
	}

	public static String getAppVersionName(Context ctx) {

		// Stays null if the package lookup fails.
		String version = null;
		try {
			version = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Compares Build.MANUFACTURER case-insensitively with a fixed manufacturer name.
	 */
	public static boolean isAmazonDevice() {
		return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
	}

	// Throws NullPointerException if ctx is NULL
	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static int getAppVersionCode(Context ctx) {

		// Stays 0 if the package lookup fails.
		int code = 0;
		try {
			code = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	// Throws NullPointerException if ctx is NULL
	public static void showNoWifiDialog(Context ctx) {
		showDialog(ctx,
				ctx.getString(R.string.network_state_not_connected),
				ctx.getString(R.string.no_wifi_dialog_message));
	}

	// Throws NullPointerException if ctx is NULL
	public static void showNoNetworkDialog(Context ctx) {
		showDialog(ctx,
				ctx.getString(R.string.no_network_dialog_title),
				ctx.getString(R.string.no_network_dialog_message));
	}
}
