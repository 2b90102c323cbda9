/*
 * Keeps one open database per Wi-Fi network, named from its SSID and BSSID, holding the network's
 * own record plus scan results. open returns the shared store, reusing it for the same network and
 * closing it when another network is asked for. saveHosts and saveDevices store each found
 * component as the latest record, first demoting the earlier latest record for the same IP or MAC,
 * then attach the saved ones to a new discovery process. getHosts and getDevices read back only
 * latest records, active ones first. Queries and writes take the write lock of one read-write
 * lock; the read lock is never used.
 */
package com.dornera.eznetscan.network;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.discovery.storage.DiscoveryFactory;
import com.dornera.discovery.storage.DiscoveryProcess;
import com.dornera.discovery.storage.DiscoveryResult;
import com.dornera.network.storage2.NetworkInformation;
import com.dornera.network.storage2.NetworkInformationFactory;
import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.network.storage.DiscoveredNetworkHost;
import com.dornera.network.storage.NetworkSchema;
import com.dornera.model.ModelType;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class NetworkStore {

	/**
	 * Collects components saved in the current batch; saveProcess clears it, so each process gets
	 * its own result.
	 */
	private DiscoveryResult scanResults;

	private ModelDatabase database;

	private NetworkInformation networkInfo;

	private ReentrantReadWriteLock rwLock;

	/**
	 * The single open store, shared by the static methods; null when none is open.
	 */
	private static NetworkStore instance;

	private NetworkStore(Context context, String name, String bssId) {

		String valueKey = DatabaseNames.buildDatabaseName(name, bssId);

		// A name or BSSID of only spaces gives a null key, so the file becomes keyNotFound.db.
		String databaseName = (valueKey == null ? "keyNotFound" : valueKey)
				+ ".db";

		rwLock = new ReentrantReadWriteLock();

		database = new ModelDatabase(context, databaseName);
		database.addModel(new NetworkInformationFactory());
		database.addModel(new DiscoveryFactory());
		database.addModel(new NetworkSchema());

		// If opening fails, the database is closed again and no network record is loaded; open
		// then drops the store.
		if (!database.open()) {

			if (database.isOpen()) {
				database.close();
			}
			instance = null;
		} else {

			// Loads the stored record for this BSSID, or creates and saves one with the given
			// name, so getSsid and getBssid work afterward.
			networkInfo = (NetworkInformation) database.findOne(
					ModelType.VNINetworkInformation,
					"WHERE VNINetworkInformation.bssid='"
							+ escapeSql(bssId) + "'");
			if (networkInfo == null) {
				networkInfo = new NetworkInformation();
				networkInfo.setName(name);
				networkInfo.setBssid(bssId);

				if (database.save(networkInfo))
					database.flush();

			}
		}
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns the stored device with the same MAC, or null for a null device.
	 */
	private ModelObject findDeviceByMac(DiscoveredDevice device) {
		if(device == null) return null;
		
		ModelObject object = null;
		
		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try{
		object =  database.findOne(ModelType.VNDDevice,
				"WHERE VNDDevice.mac='"
						+ escapeSql(device.getMac()) + "'");
		}finally{
			writeLock.unlock();
		}
		return object;
	}

	public static NetworkStore open(Context context, String name, String bssId) {
		if (context == null || name == null || bssId == null)
			throw new NullPointerException("One of the passed argument is NULL");
		if (name.length() == 0 || bssId.length() == 0)
			throw new IllegalArgumentException(
					"Name or bssid String can not be of size 0");
		// Same name and BSSID, ignoring case, reuse the open store; any other pair closes it
		// before opening a new one.
		if (instance != null) {
			if (instance.networkInfo.getName().equalsIgnoreCase(name)
					&& instance.networkInfo.getBssid().equalsIgnoreCase(bssId)) {
				return instance;

			} else {

				instance.closeDatabase();
				instance = null;
			}
		}

		instance = new NetworkStore(context, name, bssId);
		// A database that failed to open leaves no store, so the next call tries again.
		if (!instance.database.isOpen())
			instance = null;
		return instance;
	}

	/**
	 * Returns true only when a store was open and has now been closed.
	 */
	public static final boolean close() {
		boolean ret = false;
		if (instance != null) {
			instance.closeDatabase();
			instance = null;
			ret = true;
		}
		return ret;
	}

	private boolean saveProcess(DiscoveryProcess process) {

		boolean ret = false;

		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try {
			ret = database.save(process);
			scanResults = null;
		} finally {
			writeLock.unlock();
		}

		return ret;
	}

	/**
	 * Marks the host latest, registers it and flushes. The result is true only when both the
	 * register and the flush succeed. The cache is cleared either way.
	 */
	private boolean saveHost(DiscoveredNetworkHost network) {
		boolean ret = false;

		network.setLatest(true);

		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try {
			ret = database.register(network);
			if (database.flush() == true && ret == true) {
				ret = true;
			} else {
				ret = false;
			}

			database.clearCache();
		} finally {
			writeLock.unlock();
		}
		return ret;
	}

	/**
	 * Same steps as saveHost, for a device record.
	 */
	private boolean saveDevice(DiscoveredNetworkDevice network) {
		boolean ret = false;

		network.setLatest(true);

		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try {
			ret = database.register(network);
			if (database.flush() == true && ret == true) {
				ret = true;
			} else {
				ret = false;
			}

			database.clearCache();
		} finally {
			writeLock.unlock();
		}
		return ret;
	}

	/**
	 * Rejects null or components with id 0, then dispatches by type: network devices go to
	 * saveDevice, and any other type is cast to a host.
	 */
	public final boolean save(DiscoveredNetworkComponent component) {

		if (component == null || component.getId() == 0)
			return false;

		boolean ret = false;

		if (component.getType() == ModelType.VNDDiscoveredNetworkDevice)
			ret = saveDevice((DiscoveredNetworkDevice) component);
		else
			ret = saveHost((DiscoveredNetworkHost) component);

		return ret;
	}

	/**
	 * Finds the latest component with this IP, or null for a null or empty IP.
	 */
	private ModelObject findComponentByIp(String ip) {
		if(ip == null || ip.length() == 0) return null;
		
		ModelObject object = null;
		
		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try{
		object =  database.findOne(ModelType.VNDDiscoveredNetworkComponent,
				"WHERE VNDDiscoveredNetworkComponent.ip='"
						+ ip + "' AND VNDDiscoveredNetworkComponent.isLatest=1");
		}finally{
			writeLock.unlock();
		}
		return object;
	}

	/**
	 * The file name is derived the same way as in open. The open store is closed first, and only
	 * when its BSSID matches, ignoring case.
	 */
	public static boolean delete(Context context, String name, String bssId) {
		if (context == null || name == null || bssId == null)
			throw new IllegalArgumentException("One of argument found NULL");

		if (name.length() == 0 || bssId.length() == 0)
			throw new IllegalArgumentException(
					"length of String argument should not be 0");

		String valueKey = DatabaseNames.buildDatabaseName(name, bssId);

		String databaseName = (valueKey == null ? "keyNotFound" : valueKey)
				+ ".db";

		if (instance != null
				&& instance.networkInfo.getBssid().equalsIgnoreCase(bssId)) {
			close();
		}

		// Returns whether the file was removed, so false when no such database exists.
		return context.deleteDatabase(databaseName);
	}

	private void closeDatabase() {
		if (database != null) {
			Lock writeLock = rwLock.writeLock();
			writeLock.lock();
			try {
				database.close();
			} finally {
				writeLock.unlock();
			}
		}
	}

	public final ModelObject getComponent(int iid) {
		ModelObject object = null;

		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try {
			object = database.findById(iid);
		} finally {
			writeLock.unlock();
		}

		return object;
	}

	/**
	 * Copies DNS, prefix length, netmask and gateway into the network record, stamps the current
	 * time and saves, flushing only if the save succeeded. Does nothing without details or an open
	 * store.
	 */
	public final void updateNetworkInfo(WifiDetails details) {

		if (details == null || instance == null || networkInfo == null)
			return;

		networkInfo.setDiscoveryTime(System.currentTimeMillis());
		networkInfo.setDns1(details.getDns1());
		networkInfo.setDns2(details.getDns2());
		networkInfo.setCidr(details.getPrefixLength());
		networkInfo.setNetmask(details.getNetmask());
		networkInfo.setGatewayAddress(details.getGateway());

		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try {

			if (database.save(networkInfo)) {
				database.flush();
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Sets the notes on the in-memory record through setType without saving; they reach the
	 * database only when updateNetworkInfo next saves the record.
	 */
	public final void setNotes(String notes) {
		
		if (instance == null || networkInfo == null) {
			} else {
			networkInfo.setType(notes);
		}
	}

	/**
	 * Only a process not yet stored (id 0) is accepted. Each non-null host is saved as latest, and
	 * the successful ones join scanResults. The return value reflects only saving and flushing the
	 * process, so with three hosts where one fails it can still be true.
	 */
	public final boolean saveHosts(DiscoveryProcess process,
			ArrayList hosts) {

		boolean ret = false;

		if (process == null || process.getId() != 0 || hosts == null) {
			return ret;
		}

		if (hosts != null) {

			if (scanResults == null)
				scanResults = new DiscoveryResult();

			for (int i = 0; i < hosts.size(); i++) {

				DiscoveredNetworkHost h = (DiscoveredNetworkHost) hosts.get(i);

				if (h == null)
					continue;

				// Resolves to the private host overload, since h is typed DiscoveredNetworkHost,
				// so new hosts with id 0 are allowed here.
				ret = save(h);

				if (ret) {

					scanResults.addComponent(h);
				}
			}

		}
		process.setResult(scanResults);
		// The lock is reentrant, so saveProcess can take it again inside.
		rwLock.writeLock().lock();
		try {
			ret = saveProcess(process) && database.flush();
		} finally {
			rwLock.writeLock().unlock();
		}

		return ret;
	}

	/**
	 * For a new host, finds the latest component with the same IP, loads the host record of that
	 * id, marks it no longer latest and saves it, so each IP keeps one latest host. A query error
	 * skips the demotion. The new host is then saved as latest.
	 */
	private boolean save(DiscoveredNetworkHost h) {
		if (h == null)
			return false;
		else

		{
			if (h != null && h.getId() == 0) {
				ModelObject object = findComponentByIp(h.getIp());

				if (object != null && object.getId() != 0) {
					int iid = ((DiscoveredNetworkHost) object).getId();

					DiscoveredNetworkHost discoveredHost = null;

					Lock writeLock = rwLock.writeLock();
					writeLock.lock();

					try {
						discoveredHost = (DiscoveredNetworkHost) database
								.findOne(ModelType.VNDDiscoveredNetworkHost,

										"JOIN VNDDiscoveredNetworkComponent"
												+ " ON VNDDiscoveredNetworkComponent.IID=VNDDiscoveredNetworkHost.IID "
												+ " WHERE VNDDiscoveredNetworkComponent.iid="
												+ iid
												+ " AND VNDDiscoveredNetworkComponent.isLatest=1");
						database.clearCache();
					} catch (SQLiteException e) {
						discoveredHost = null;
					} finally {
						writeLock.unlock();
					}

					if (discoveredHost != null) {

						if (discoveredHost != null
								&& discoveredHost.getId() != 0)
							discoveredHost.setLatest(false);

						rwLock.writeLock().lock();
						try {
							database.save(discoveredHost);
						} finally {
							rwLock.writeLock().unlock();
						}

					}
				}

			}

			return saveHost(h);
		}

	}

	/**
	 * Same flow as saveHosts for devices, but the result is the process save alone, with no extra
	 * flush.
	 */
	public final boolean saveDevices(DiscoveryProcess process,
			ArrayList devices) {
		boolean ret = false;

		if (process == null || process.getId() != 0 || devices == null) {
			return ret;
		}

		if (devices != null) {

			if (scanResults == null)
				scanResults = new DiscoveryResult();

			for (int i = 0; i < devices.size(); i++) {
				DiscoveredNetworkDevice d = (DiscoveredNetworkDevice) devices.get(i);

				if (d == null)
					continue;

				// Picks the private device overload, which accepts new devices with id 0.
				ret = save(d);

				if (ret) {

					scanResults.addComponent(d);
				}
			}

		}

		process.setResult(scanResults);
		ret = saveProcess(process);

		return ret;
	}

	/**
	 * For a new device, finds the stored device with the same MAC and demotes the latest
	 * network-device record pointing to it. It then links the new record to that stored device and
	 * calls markHasDeviceAlready before saving it as latest. A null device or an unknown MAC skips
	 * straight to the save.
	 */
	private boolean save(DiscoveredNetworkDevice d) {
		if (d == null)
			return false;
		else {
			if (d != null && d.getId() == 0) {
				ModelObject mobject = findDeviceByMac(d.getDevice());

				if (mobject != null && mobject.getId() != 0) {
					int iid = ((DiscoveredDevice) mobject).getId();

					DiscoveredNetworkDevice olddevice = null;

					Lock writeLock = rwLock.writeLock();
					writeLock.lock();

					try {
						olddevice = (DiscoveredNetworkDevice) database
								.findOne(ModelType.VNDDiscoveredNetworkDevice,
										"JOIN VNDDiscoveredNetworkComponent"
												+ " ON VNDDiscoveredNetworkComponent.IID=VNDDiscoveredNetworkDevice.IID "
												+ " WHERE VNDDiscoveredNetworkDevice.device="
												+ iid
												+ " AND VNDDiscoveredNetworkComponent.isLatest=1");
						database.clearCache();
					} catch (SQLiteException e) {
						olddevice = null;
					} finally {
						writeLock.unlock();
					}

					if (olddevice != null) {

						if (olddevice != null && olddevice.getId() != 0)
							olddevice.setLatest(false);

						rwLock.writeLock().lock();
						try {
							database.save(olddevice);
						} finally {
							rwLock.writeLock().unlock();
						}

					}
					d.setDevice((DiscoveredDevice) mobject);
					d.markHasDeviceAlready();
				}

			}

			return saveDevice(d);
		}
	}

	public final String getSsid() {
		return networkInfo.getName();

	}

	public final String getBssid() {

		return networkInfo.getBssid();

	}

	/**
	 * Returns the latest device records, active first, or null on a query error.
	 */
	public final ArrayList getDevices() {

		ArrayList list = null;

		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try {
			list = database
					.findAll(
							ModelType.VNDDiscoveredNetworkDevice,

							"JOIN VNDDiscoveredNetworkComponent"
									+ " ON VNDDiscoveredNetworkComponent.IID=VNDDiscoveredNetworkDevice.IID"
									+ " WHERE VNDDiscoveredNetworkComponent.isLatest=1 "
									+ "ORDER BY VNDDiscoveredNetworkComponent.isActive DESC");
			database.clearCache();
		} catch (SQLiteException e) {
			list = null;
		} finally {
			writeLock.unlock();
		}

		return list;

	}

	/**
	 * Same as getDevices, for host records.
	 */
	public final ArrayList getHosts() {

		ArrayList list = null;

		Lock writeLock = rwLock.writeLock();
		writeLock.lock();
		try {
			list = database
					.findAll(
							ModelType.VNDDiscoveredNetworkHost,

							"JOIN VNDDiscoveredNetworkComponent"
									+ " ON VNDDiscoveredNetworkComponent.IID=VNDDiscoveredNetworkHost.IID"
									+ " WHERE VNDDiscoveredNetworkComponent.isLatest=1 "
									+ "ORDER BY "
									+ " VNDDiscoveredNetworkComponent.isActive DESC");
			database.clearCache();
		} catch (SQLiteException e) {
			list = null;
		} finally {
			writeLock.unlock();
		}

		return list;

	}

}
