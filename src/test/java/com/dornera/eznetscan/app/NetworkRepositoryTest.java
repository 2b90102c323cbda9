package com.dornera.eznetscan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;


import com.dornera.store.records.NetworkDataRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkRepositoryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	// Before as well: the stores are static and outlive the tests of other classes.
	@Before
	@After
	public void destroy() {
		NetworkRepository.destroy();
	}

	private static NetworkDataRecord record(String bssid, int active, int total) {
		NetworkDataRecord rec = new NetworkDataRecord();
		rec.setBssid(bssid);
		rec.setNetworkName("HomeNet");
		rec.setCurrent(true);
		rec.setIpRangeStart("10.0.0.1");
		rec.setIpRangeEnd("10.0.0.254");
		rec.setActiveDeviceCount(active);
		rec.setTotalDeviceCount(total);
		return rec;
	}

	@Test
	public void aKnownBssidIsUpdatedAndTheStateSurvivesAReopen() {
		NetworkRepository repository = NetworkRepository.getInstance(context);
		assertTrue(repository.saveNetwork(record("00:11:22:33:44:55", 1, 2)));
		assertTrue(repository.saveNetwork(record("00:11:22:33:44:55", 3, 4)));
		assertEquals(1, repository.getNetworks().size());
		NetworkRepository.destroy();

		repository = NetworkRepository.getInstance(context);
		assertEquals(1, repository.getNetworks().size());
		NetworkDataRecord stored = (NetworkDataRecord) repository.getNetworks().get(0);
		assertEquals(3, stored.getActiveDeviceCount());
		assertEquals(4, stored.getTotalDeviceCount());
	}

	@Test
	public void updatingAKnownNetworkThatIsNotCurrentLeavesTheCurrentOne() {
		NetworkRepository repository = NetworkRepository.getInstance(context);
		NetworkDataRecord other = record("00:11:22:33:44:66", 1, 1);
		repository.saveNetwork(other);
		NetworkDataRecord current = record("00:11:22:33:44:77", 2, 2);
		repository.saveNetwork(current);

		NetworkDataRecord update = record("00:11:22:33:44:66", 5, 5);
		update.setCurrent(false);
		assertTrue(repository.saveNetwork(update));
		assertSame(current, repository.getCurrentNetwork());
		assertEquals(5, other.getActiveDeviceCount());
	}

	@Test
	public void aDatabaseThatFailsToOpenIsTriedAgainOnTheNextCall() {
		File path = context.getDatabasePath("xNetApp.db");
		assertTrue(path.mkdirs());
		assertNull(NetworkRepository.getInstance(context));

		assertTrue(path.delete());
		assertEquals(0, NetworkRepository.getInstance(context).getNetworks().size());
	}

	@Test
	public void deleteNetworkRemovesItForGood() {
		NetworkRepository repository = NetworkRepository.getInstance(context);
		NetworkDataRecord rec = record("66:77:88:99:aa:bb", 1, 1);
		repository.saveNetwork(rec);
		assertTrue(repository.deleteNetwork(rec));
		assertNull(repository.getCurrentNetwork());
		NetworkRepository.destroy();

		assertEquals(0, NetworkRepository.getInstance(context).getNetworks().size());
	}
}
