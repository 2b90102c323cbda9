/*
 * Loads a raw properties resource keyed by MAC address prefix, and maps a MAC address to a vendor
 * name, falling back to "Unknown".
 */
package com.dornera.eznetscan.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dornera.eznetscan.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

public final class VendorLookup {

	private Properties vendors;

	/**
	 * Six two-digit uppercase hex groups, with each of the first five followed by ':' or '-'; the
	 * separators may be mixed.
	 */
	private static final Pattern MAC_PATTERN = Pattern.compile("^([0-9A-F]{2}[:-]){5}([0-9A-F]{2})$");

	/**
	 * Load errors are swallowed and leave an empty table, so every lookup then returns "Unknown".
	 */
	private VendorLookup(Context ctx) {

		if (ctx == null)
			throw new NullPointerException("Context can not be null");

		vendors = new Properties();

		try (InputStream in = ctx.getResources().openRawResource(R.raw.ouisrc)) {

			vendors.load(in);

		} catch (Resources.NotFoundException e) {

		} catch (IOException e) {

		}

	}

	public static VendorLookup create(Context ctx) {
		return new VendorLookup(ctx);
	}

	// Returns the vendor name for the given MAC address.
	// Returns Unknown when the vendor is not found
	public final String lookupVendor(String mac) {

		String vendor = "Unknown";
				
		if(TextUtils.isEmpty(mac))
		{
			return vendor;
		}
		
		// Upper-casing first lets lower-case input match the pattern.
		mac = mac.toUpperCase();
		
		if(MAC_PATTERN.matcher(mac).matches())
		{
			// The key is the first three octets joined with dashes, so "aa:bb:cc:dd:ee:ff" looks
			// up "AA-BB-CC".
			mac = mac.substring(0,8).replaceAll(":","-");
			
			if (vendors != null) {
				// A missing key, or a lookup after close, leaves the result as "Unknown".
				vendor = (String) vendors.get(mac);
			}
			
			if (vendor == null) {
				vendor = "Unknown";
			}			
		}		
		return vendor;
	}

	/**
	 * A second close throws NullPointerException.
	 */
	public final void close() {
		vendors.clear();
		vendors = null;
	}
}
