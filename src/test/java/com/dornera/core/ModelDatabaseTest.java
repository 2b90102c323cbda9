package com.dornera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;

import com.dornera.model.ModelType;
import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.NetworkSchema;
import com.dornera.store.records.RecordFactory;
import com.dornera.store.records.SettingsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelDatabaseTest {

	/** An object whose update meets a database error while failing is set. */
	private static final class FailingObject extends ModelObject {
		boolean failing = true;

		FailingObject() {
			super(ModelType.VNDDevice);
		}

		@Override
		public boolean update(ModelDatabase db) {
			if (failing)
				throw new SQLiteException("disk I/O error");
			return true;
		}
	}

	private static ModelDatabase open(String name, ModelDefinition definition) {
		ModelDatabase db = new ModelDatabase(RuntimeEnvironment.getApplication(), name);
		db.addModel(definition);
		assertTrue(db.open());
		return db;
	}

	private static int saveDevice(String mac) {
		ModelDatabase db = open("ids.db", new NetworkSchema());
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

	@Test
	public void aClientWithoutARangeGetsTheBlockAfterTheRangesOfOthers() {
		assertEquals(1, saveDevice("08:00:27:00:00:04"));
		ModelDatabase db = new ModelDatabase(RuntimeEnvironment.getApplication(), "ids.db");
		db.getDatabase().execSQL("UPDATE VRUModel_identifier SET client='other'");
		db.close();
		assertEquals(129, saveDevice("08:00:27:00:00:05"));
	}

	@Test
	public void aFailedSaveOrFlushIsReportedAndItsRolledBackWritesStayPending() {
		ModelDatabase db = open("failing.db", new NetworkSchema());
		FailingObject failing = new FailingObject();
		assertFalse(db.save(failing));

		// Registered later, so its higher id comes first in the flush and is written before the
		// failure rolls it back.
		DiscoveredDevice device = new DiscoveredDevice();
		device.setMac("08:00:27:00:00:06");
		assertTrue(db.register(device));
		assertFalse(db.flush());

		failing.failing = false;
		assertTrue(db.flush());
		db.clearCache();
		assertNotNull(db.findById(device.getId()));
	}

	@Test
	public void aSettingsRecordSaves() {
		assertTrue(open("settings.db", new RecordFactory()).save(new SettingsRecord()));
	}
}
