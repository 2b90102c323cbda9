/*
 * Static helpers that format a ratio, read string resources, mask a MAC address, check for
 * installed packages and match regular expressions.
 */
package com.dornera.eznetscan.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {

	/**
	 * Negative inputs give null. A numerator larger than the denominator is clamped, so (7, 5)
	 * yields "5/5".
	 */
	public static String formatRatio(int numerator, int denominator) {

		if ((numerator < 0) || (denominator < 0))
			return null;

		return String.format("%d/%d", (numerator > denominator) ? denominator
				: numerator, denominator);
	}

	// Returns the formatted string resource
	// Returns NULL if the context is NULL or the resource id is negative
	public static String getString(Context ctx, int resId, Object... args) {
		return ((resId < 0) || (ctx == null)) ? null : ctx.getString(resId,args);
	}

	/**
	 * Expects at least ten characters. It keeps the first nine and masks what follows index ten,
	 * so "AA:BB:CC:DD:EE:FF" becomes "AA:BB:CC:xx:xx:xx".
	 */
	public static String maskMacAddress(String mac) {
		String result = mac.substring(0, 9);

		String pattern = mac.substring(10);
		pattern = pattern.replaceAll(pattern, "xx:xx:xx");

		return result + pattern;

	}

	/**
	 * A NameNotFoundException counts as not installed.
	 */
	public static boolean isPackageInstalled(Context contex, String packageName) {
		try {
			if (contex.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA) != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * Compiles the pattern on every call and requires the whole string to match, not just part of
	 * it.
	 */
	public static boolean matchesPattern(String s, String pattern) {
		Pattern regEx = Pattern.compile(pattern);
		Matcher matcher = regEx.matcher(s);
		return matcher.matches();
	}
}
