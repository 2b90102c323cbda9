/*
 * Loads a raw properties resource that maps port numbers to service details, and answers lookups
 * by port with ServiceEntry objects.
 */
package com.dornera.eznetscan.util;

import android.content.Context;
import android.content.res.Resources;

import com.dornera.eznetscan.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PortServices {

	private Properties services;

	/**
	 * A missing resource or a read error is swallowed and leaves an empty table, so every lookup
	 * then returns empty fields.
	 */
	private PortServices(Context context) {

		if (context == null)
			throw new NullPointerException("Context can not be null");

		services = new Properties();
		try (InputStream in = context.getResources().openRawResource(
				R.raw.tcp_services)) {

			services.load(in);

		} catch (Resources.NotFoundException e) {

		} catch (IOException e) {

		}
	}

	public static PortServices create(Context context) {
		return new PortServices(context);
	}

	// Returns non-NULL instance encapsulating port service information.
	// When required information not found, members provide empty strings
	public final ServiceEntry getPortInfo(int port) {

		// The key is the decimal port number. The value must split into exactly three
		// comma-separated parts, read as name, protocol and description; for "a,b,c" the name is a
		// and the protocol is b. Any other shape leaves all three empty.
		String info = null, name = "", proto="",desc = "";	

		if (services != null) {
			// Get port information
			info = services.getProperty("" + port);
			if ((info != null) && (info.length() > 0)) {
				String[] data = info.split("[,]");
				if ((data != null) && (data.length == 3)) {
					name = data[0];
					proto=data[1];
					desc = data[2];
				}
			}
		}

		return new ServiceEntry(port,proto, name, desc);
	}

	/**
	 * After close, lookups return empty fields; a second close throws NullPointerException.
	 */
	public final void close() {
		services.clear();
		services = null;
	}
}
