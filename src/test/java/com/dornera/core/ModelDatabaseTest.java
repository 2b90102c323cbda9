package com.dornera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.NetworkSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelDatabaseTest {

	private static int saveDevice(String mac) {
		ModelDatabase db = new ModelDatabase(RuntimeEnvironment.getApplication(), "ids.db");
		db.addModel(new NetworkSchema());
		assertTrue(db.open());
		DiscoveredDevice device = new DiscoveredDevice();
		device.setMac(mac);
		assertTrue(db.save(device));
		assertTrue(db.flush());
		db.close();
		return device.getId();
	}

	@Test
	public void idsContinueInTheReservedRangeAfterAReopen() {
		int first = saveDevice("08:00:27:00:00:01");
		int second = saveDevice("08:00:27:00:00:02");
		int third = saveDevice("08:00:27:00:00:03");
		assertTrue(first > 0);
		assertEquals(first + 1, second);
		assertEquals(second + 1, third);
	}
}
