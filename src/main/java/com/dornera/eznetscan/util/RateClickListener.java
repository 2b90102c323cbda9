/*
 * Dialog button handler that records the rating choice in preferences and then opens the app's
 * store page.
 */
package com.dornera.eznetscan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dornera.eznetscan.R;

final class RateClickListener implements DialogInterface.OnClickListener {

	private final Context ctx;
	private final boolean isAmazon;

	RateClickListener(Context ctx, boolean isAmazon) {
		this.ctx = ctx;
		this.isAmazon = isAmazon;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Remember that the user has chosen to rate the app
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("rate_on_market", true).commit();

		// Take the user to the app's store page
		String marketUrl = (!isAmazon) ? (CommonUtils.isPackageInstalled(ctx, "com.android.vending") ? "market://details?id="
				+ ctx.getPackageName() : ctx.getString(R.string.google_play_app_url))
				: ctx.getString(R.string.amazon_store_app_url);

		UiUtils.startActivitySafely(ctx, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));

	}
}
