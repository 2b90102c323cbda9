package com.dornera.eznetscan.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The raw tables (res/raw/tcp_services, ouisrc) read back through the code that uses them. */
@RunWith(RobolectricTestRunner.class)
public class RawDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void portServicesReadsTheServiceTable() {
		PortServices services = PortServices.create(context);
		ServiceEntry ssh = services.getPortInfo(22);
		assertEquals("ssh tcp Secure Shell remote login", ssh.name + " " + ssh.proto + " " + ssh.desc);
		ServiceEntry unknown = services.getPortInfo(65000);
		assertEquals(65000, unknown.port);
		assertEquals("", unknown.name + unknown.proto + unknown.desc);
	}

	@Test
	public void vendorLookupReadsTheOuiTable() {
		VendorLookup vendors = VendorLookup.create(context);
		assertEquals("PCS Systemtechnik GmbH", vendors.lookupVendor("08:00:27:7a:00:02"));
		assertEquals("Unknown", vendors.lookupVendor("02:00:00:00:00:01"));
	}
}
