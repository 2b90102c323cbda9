/*
 * Keeps one process-wide handle on a ModelDatabase that stores an application settings record and
 * network records, and caches those networks in memory. On first use, getInstance runs the
 * constructor, which opens the database, creates the settings record if it is absent and loads
 * every stored network. saveNetwork, deleteNetwork and saveCurrentNetwork write to the database,
 * flush, and then update the cached list. The current-network pointer is shared state: findByBssid
 * moves it as a side effect, so containsNetwork and saveNetwork can change what getCurrentNetwork
 * returns. destroy closes the database and drops the instance, so the next getInstance reopens it.
 */
package com.dornera.eznetscan.app;

import android.content.Context;

import com.dornera.core.ModelDatabase;
import com.dornera.store.records.ApplicationRecord;
import com.dornera.store.records.NetworkDataRecord;
import com.dornera.store.records.RecordFactory;
import com.dornera.model.ModelType;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class NetworkRepository {

	/**
	 * Set by findByBssid on a match and by saveNetwork for records flagged as current, and cleared
	 * when that record is deleted; it is null until one of these happens.
	 */
	private NetworkDataRecord currentNetwork;

	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private static NetworkRepository instance;

	/**
	 * In-memory copy of the stored network records, extended on load and on each successful
	 * insert; getNetworks hands out copies of it.
	 */
	private ArrayList networks;

	private ApplicationRecord settings;

	private ModelDatabase database;

	private NetworkRepository(Context context) {

		this.database = new ModelDatabase(context, "xNetApp.db");
		this.database.addModel(new RecordFactory());

		if (!this.database.open()) {

			// Close the database if already opened and get ready to retry
			// next time
			if (this.database.isOpen()) {
				this.database.close();
			}
			NetworkRepository.instance = null;

		} else {

			// The settings record is written only when none exists yet, and the flush runs only if
			// the save succeeds.
			settings = (ApplicationRecord) this.database
					.findOne(ModelType.VAApplication);

			// Insert application configuration record
			if (settings == null) {

				settings = new ApplicationRecord();
				if (this.database.save(settings)) {
					this.database.flush();
				}
			}
			loadNetworks();
		}
	}

	/**
	 * Only the first call's context is used; later contexts are ignored until destroy(). Returns
	 * null when the database fails to open.
	 */
	public static NetworkRepository getInstance(Context context) {

		if (context == null) {
			throw new NullPointerException("context can not be NULL");
		}

		if (NetworkRepository.instance == null) {
			NetworkRepository.instance = new NetworkRepository(context);
			// A database that failed to open leaves no instance, so the next call tries again.
			if (!NetworkRepository.instance.database.isOpen())
				NetworkRepository.instance = null;
		}
		return NetworkRepository.instance;
	}

	/**
	 * Returns true only when an instance existed. The close runs under the write lock so it cannot
	 * overlap other holders of this lock.
	 */
	public static final boolean destroy() {

		boolean done = false;

		if (NetworkRepository.instance != null) {

			if (NetworkRepository.instance.database != null) {

				Lock writeLock = NetworkRepository.instance.lock.writeLock();

				writeLock.lock();
				try {
					// Close the database
					NetworkRepository.instance.database.close();
				} finally {
					writeLock.unlock();
				}
			}
			done = true;
			NetworkRepository.instance = null;
		}
		return done;
	}

	/**
	 * Matches BSSIDs case-insensitively over the cached list. On a hit the match becomes
	 * currentNetwork; on a miss currentNetwork is left as it was.
	 */
	@SuppressWarnings("unchecked")
	private boolean findByBssid(String bssid) {

		boolean found = false;
		for (NetworkDataRecord entry : (ArrayList<NetworkDataRecord>) this.networks) {
			if (bssid.equalsIgnoreCase(entry.getBssid())) {
				currentNetwork = null;
				currentNetwork = entry;
				found = true;
				break;
			}
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private void loadNetworks() {
		if (this.networks == null) {
			this.networks = new ArrayList();
		}
		
		// Loaded records are appended, so entries already in the list stay.
		ArrayList records = this.database.findAll(ModelType.VANetworkData);
		if ((records != null) && (records.size() > 0)) {
			for (int i = 0; i < records.size(); i++) {
				this.networks.add((NetworkDataRecord) records.get(i));
			}
		}
	}

	
	// Insert new networks or update the last run summary of an existing
	// network.
	@SuppressWarnings("unchecked")
	public final boolean saveNetwork(NetworkDataRecord record) {

		boolean success = false;

		if (record != null) {
			// Saved because findByBssid below repoints currentNetwork to the matching cached
			// entry.
			NetworkDataRecord previous = currentNetwork;
			// Read the current network info
			if (!findByBssid(record.getBssid())) {

				// A new record joins the cached list only when both save and flush succeed. It
				// still becomes current when isCurrent() is true, even if saving failed.
				success = (this.database.save(record))
						&& (this.database.flush());
				if (success) {
					this.networks.add(record);
				}

				if (record.isCurrent()) {
					currentNetwork = record;
				}
			} else {
				// The cached entry is updated in place and the passed record itself is not stored,
				// so its other fields are dropped. Example: a cached network reporting 3 active
				// devices receives a record with 5; the cached entry now reports 5 and is saved.
				currentNetwork.setActiveDeviceCount(record
						.getActiveDeviceCount());

				currentNetwork.setTotalDeviceCount(record
						.getTotalDeviceCount());

				currentNetwork.setIpRangeEnd(record.getIpRangeEnd());
				currentNetwork.setIpRangeStart(record.getIpRangeStart());

				currentNetwork.setLastDiscoveryTimeStamp(record
						.getLastDiscoveryTimeStamp());

				// Persist the updated record
				success = saveCurrentNetwork();

				// Only a current record becomes the current network.
				if (!record.isCurrent()) {
					currentNetwork = previous;
				}
			}

		}
		return success;
	}

	// Throws NullPointerException is bssid is null
	public final boolean containsNetwork(String bssid) {
		// A match also makes that record the current network.
		return findByBssid(bssid);
	}

	public final NetworkDataRecord getCurrentNetwork() {
		return currentNetwork;
	}

	public final boolean deleteNetwork(NetworkDataRecord network) {

		boolean done = false;

		if (network != null) {

			// Database removal comes first; if it fails, neither currentNetwork nor the cached
			// list changes.
			done = this.database.remove(network);

			if (done) {

				// currentNetwork is cleared before the flush. If the flush fails, the
				// short-circuit leaves the record in the cached list and the method returns false.
				if (network.equals(currentNetwork)) {
					currentNetwork = null;
				}
				// Flush and remove
				done = (this.database.flush()) && (this.networks.remove(network));
			}
		}
		return done;
	}

	/**
	 * Returns false when there is no current network; otherwise returns true only if both save and
	 * flush succeed.
	 */
	public final boolean saveCurrentNetwork() {

		boolean success = false;
		if (this.currentNetwork != null) {
			success = (this.database.save(currentNetwork))
					&& (this.database.flush());
		}
		return success;
	}

	@SuppressWarnings("unchecked")
	public final ArrayList getNetworks() {

		if (this.networks == null) {
			loadNetworks();
		}
		// Returns a new list on each call, so callers can modify it without touching the cache.
		// The cache is reloaded from the database only when it is null.
		return new ArrayList(this.networks);
	}
}
