/*
 * Dialog button handler that writes true to the "rate_on_market" preference, the same flag
 * RateClickListener sets, without opening any store page.
 */
package com.dornera.eznetscan.util;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class NoThanksClickListener implements DialogInterface.OnClickListener {

	private final Context ctx;

	NoThanksClickListener(Context ctx) {
		this.ctx = ctx;
	}

	@Override	
	public final void onClick(DialogInterface dialog, int which) {
		
		PreferenceManager.getDefaultSharedPreferences(this.ctx).edit().putBoolean("rate_on_market", true).commit();
	}
}
