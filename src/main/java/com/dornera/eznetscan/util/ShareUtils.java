/*
 * Static helpers that build email text, open URLs and launch send intents. Every launch goes
 * through UiUtils.startActivitySafely, so a missing handler or an Application context does not
 * throw.
 */
package com.dornera.eznetscan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dornera.eznetscan.R;

public final class ShareUtils {

	public static String getEmailBody(Context ctx) {
		
		// CommonUtils.getString returns null for a null ctx, and the builder then appends the text
		// "null".
		StringBuilder b = new StringBuilder();
		
		b.append(CommonUtils.getString(ctx, R.string.email_general_body));
		b.append("\n");
		
		return b.toString();
	}

	public static void openUrl(Context ctx, String url) {

		// Null or empty URLs are ignored and nothing is launched.
		if ((url != null) && (url.length() != 0)) {
			UiUtils.startActivitySafely(ctx, new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)));
		}
	}

	public static void sendEmail(Context ctx, String[] to, String subj,
			String message, boolean addStoreFooter) {
			
		// The footer is appended before the intent is built, so it becomes part of EXTRA_TEXT.
		if (addStoreFooter) {
			message += getStoreFooter(ctx);
		}

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("message/rfc822");
		// Recipients are added only when at least one is given. The message/rfc822 type makes the
		// chooser offer apps that handle email.
		if ((to != null) && (to.length > 0)) {
			share.putExtra(Intent.EXTRA_EMAIL, to);
		}
		share.putExtra(Intent.EXTRA_SUBJECT, subj);
		share.putExtra(Intent.EXTRA_TEXT, message);

		UiUtils.startActivitySafely(ctx,
				Intent.createChooser(share, "Email"));
	}

	public static String getStoreFooter(Context ctx) {
		
		StringBuilder builder = new StringBuilder();

		CharSequence storeName = null;
		CharSequence appUrl = null;
		// The store name and link are chosen by a manufacturer check and formatted into the
		// available_on_msg string, wrapped in newlines.
		if (UiUtils.isAmazonDevice()) {
			storeName = CommonUtils.getString(ctx,
					R.string.store_name_amazon_store);
			appUrl = CommonUtils.getString(ctx, R.string.amazon_store_app_url);
		} else {
			storeName = CommonUtils.getString(ctx,
					R.string.store_name_google_play);
			appUrl = CommonUtils.getString(ctx, R.string.google_play_app_url);
		}

		builder.append("\n" + CommonUtils.getString(ctx,
				R.string.available_on_msg, storeName, appUrl) + "\n");

		return builder.toString();
	}

	// Throws SecurityException
	public static boolean shareWithApp(Context ctx, String packageName) {

		// Check if the specified application exists
		if (CommonUtils.isPackageInstalled(ctx, packageName)) {
			// Returns true once the package is found, whether or not the activity actually starts.
			// Only a text/plain type is set, with no text extra.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setPackage(packageName);

			share.setType("text/plain");
			UiUtils.startActivitySafely(ctx, share);
			return true;
		}
		return false;
	}
}
