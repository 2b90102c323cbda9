/*
 * Keeps the state of one discovered network (name, BSSID, IP range, device counts, flags and last
 * discovery time) in memory and mirrors it to the VANetworkData table. Setters and markHasProcess
 * change a field only when the new value differs, and then call markModified so the change can be
 * saved later. Storage follows a fixed order: insert creates a row holding only IID, update fills
 * every column from the fields, and load copies them back. As a result, a load before the first
 * update finds those columns unset.
 */
package com.dornera.store.records;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

/**
 * One row in VANetworkData per record. update writes every field, and load reads them back.
 */
public final class NetworkDataRecord extends ModelObject {

	private String networkName;
	private String ipRangeStart;
	private String ipRangeEnd;
	private String bssid;
	private int totalDeviceCount;
	private int activeDeviceCount;
	private long lastDiscoveryTimeStamp;
	private boolean isDns;
	private boolean hasProcess;
	private boolean hasNewDiscoveredDevice;
	private boolean isCurrent;

	public NetworkDataRecord() {
		super(ModelType.VANetworkData);
	}

	public NetworkDataRecord(int id) {
		super(ModelType.VANetworkData, id);
	}

	public final String getNetworkName() {
		return networkName;
	}

	public final String getIpRangeStart() {
		return ipRangeStart;
	}

	public final String getIpRangeEnd() {
		return ipRangeEnd;
	}

	public final String getBssid() {
		return bssid;
	}

	public final int getTotalDeviceCount() {
		return totalDeviceCount;
	}

	public final int getActiveDeviceCount() {
		return activeDeviceCount;
	}

	public final long getLastDiscoveryTimeStamp() {
		return lastDiscoveryTimeStamp;
	}

	public final boolean isDns() {
		return isDns;
	}

	/**
	 * This flag is one-way. It can be set here but no method of this class clears it, so only load
	 * can bring back false from the table.
	 */
	public final void markHasProcess() {
		if (!hasProcess) {
			hasProcess = true;
			markModified();
		}
	}

	public final boolean isCurrent() {
		return isCurrent;
	}

	public final void setNetworkName(String networkName) {
		// Strings are compared by reference. A different String object with the same text still
		// counts as a change and marks the record modified.
		if (this.networkName != networkName) {
			this.networkName = networkName;
			markModified();
		}
	}

	public final void setIpRangeStart(String ipRangeStart) {
		if (this.ipRangeStart != ipRangeStart) {
			this.ipRangeStart = ipRangeStart;
			markModified();
		}
	}

	public final void setIpRangeEnd(String ipRangeEnd) {
		if (this.ipRangeEnd != ipRangeEnd) {
			this.ipRangeEnd = ipRangeEnd;
			markModified();
		}
	}

	public final void setBssid(String bssid) {
		if (this.bssid != bssid) {
			this.bssid = bssid;
			markModified();
		}
	}

	public final void setTotalDeviceCount(int totalDeviceCount) {
		if (this.totalDeviceCount != totalDeviceCount) {
			this.totalDeviceCount = totalDeviceCount;
			markModified();
		}
	}

	public final void setActiveDeviceCount(int activeDeviceCount) {
		if (this.activeDeviceCount != activeDeviceCount) {
			this.activeDeviceCount = activeDeviceCount;
			markModified();
		}
	}

	public final void setCurrent(boolean isCurrent) {
		if (this.isCurrent != isCurrent) {
			this.isCurrent = isCurrent;
			markModified();
		}
	}

	public final void setLastDiscoveryTimeStamp(long lastDiscoveryTimeStamp) {
		if (this.lastDiscoveryTimeStamp != lastDiscoveryTimeStamp) {
			this.lastDiscoveryTimeStamp = lastDiscoveryTimeStamp;
			markModified();
		}
	}

	public final void setDns(boolean isDns) {
		if (this.isDns != isDns) {
			this.isDns = isDns;
			markModified();
		}
	}

	@Override
	public final boolean insert(ModelDatabase session) {
		boolean isOK = false;
		if (super.insert(session)) {
			int id = getId();
			if (id != 0) {
				SQLiteDatabase database = session.getDatabase();
				ContentValues values = new ContentValues();
				values.put("IID", id);
				// Only IID is written here. The remaining columns get values when update runs.
				database.insert("VANetworkData", null, values);
				isOK = true;
			}
		}

		return isOK;
	}

	@Override
	public final boolean load(ModelDatabase session) {
		boolean isOK = false;
		int id = getId();
		if (id != 0) {
			SQLiteDatabase database = session.getDatabase();
			// The indices read below follow this projection order, so adding or moving a column
			// here means shifting the getString and getInt positions to match. The name
			// hasNewDisoveredDevice has to match the spelling used in createTable and update
			// exactly.
			Cursor cursor = database.query("VANetworkData", new String[] {
					"networkName", "bssid", "isDns", "hasProcess", "isCurrent",
					"hasNewDisoveredDevice", "ipRangeStart", "ipRangeEnd",
					"activeDeviceCount", "totalDeviceCount",
					"lastDiscoveryTimeStamp" }, "IID=?",
					new String[] { Integer.toString(id) }, null, null, null);
			if (cursor != null) {
				// Anything other than exactly one matching row returns false and leaves every
				// field unchanged.
				if (cursor.getCount() == 1 && cursor.moveToFirst()) {
					networkName = cursor.getString(0);
					bssid = cursor.getString(1);
					// Flags are stored as 1 or 0; any other stored value reads back as false.
					isDns = cursor.getInt(2) == 1;
					hasProcess = cursor.getInt(3) == 1;
					isCurrent = cursor.getInt(4) == 1;
					// hasNewDiscoveredDevice is restored here and written back by update, but no
					// method here sets it.
					hasNewDiscoveredDevice = cursor.getInt(5) == 1;
					ipRangeStart = cursor.getString(6);
					ipRangeEnd = cursor.getString(7);
					activeDeviceCount = cursor.getInt(8);
					totalDeviceCount = cursor.getInt(9);
					// Read as a long so that timestamps beyond the int range keep their full
					// value.
					lastDiscoveryTimeStamp = cursor.getLong(10);

					// The cursor is closed on both branches, whether or not a row was found.
					cursor.close();
					isOK = true;
				} else {
					cursor.close();
				}
			}
		}
		return isOK;
	}

	@Override
	public final boolean update(ModelDatabase session) {
		boolean isOK = false;
		int id = getId();
		// With id 0 no row is written and false is returned.
		if (id != 0) {
			SQLiteDatabase database = session.getDatabase();
			ContentValues values = new ContentValues();
			values.put("networkName", networkName);
			values.put("bssid", bssid);
			// true becomes 1 and false becomes 0, the form that load tests with == 1.
			values.put("isDns", isDns ? 1 : 0);
			values.put("hasProcess", hasProcess ? 1 : 0);
			values.put("isCurrent", isCurrent ? 1 : 0);
			values.put("hasNewDisoveredDevice", hasNewDiscoveredDevice ? 1 : 0);
			values.put("ipRangeStart", ipRangeStart);
			values.put("ipRangeEnd", ipRangeEnd);
			values.put("activeDeviceCount", activeDeviceCount);
			values.put("totalDeviceCount", totalDeviceCount);
			values.put("lastDiscoveryTimeStamp", lastDiscoveryTimeStamp);
			// The where clause is built from the int id, so no selection arguments are needed.
			String where = "IID=" + getId();
			// isOK is true whenever id is nonzero. The number of rows changed is not looked at, so
			// it is also true when no row with this IID exists yet.
			database.update("VANetworkData", values, where, null);
			isOK = true;
		}
		return isOK;
	}

	@Override
	public final boolean delete(ModelDatabase session) {
		boolean isOK = false;
		// The base delete has to succeed first; otherwise the table row stays and false is
		// returned.
		if (super.delete(session)) {
			int id = getId();
			if (id != 0) {
				SQLiteDatabase database = session.getDatabase();
				String where = "IID=" + getId();
				database.delete("VANetworkData", where, null);
				isOK = true;
			}
		}
		return isOK;
	}

	public static boolean createTable(ModelDatabase session) {
		String sql;
		// IF NOT EXISTS means a table already on disk keeps its old columns, so a column added
		// here only appears in newly created tables.
		sql = "CREATE TABLE IF NOT EXISTS VANetworkData ( "
				+ " IID INTEGER PRIMARY KEY UNIQUE ON CONFLICT IGNORE "
				+ ", networkName TEXT" + ", bssid TEXT" + ", isDns INT"
				+ ", dnsKey TEXT" + ", hasProcess INT" + ", isCurrent INT"
				+ ", hasNewDisoveredDevice INT" + ", ipRangeStart INT"
				+ ", ipRangeEnd INT" + ", activeDeviceCount INT"
				+ ", totalDeviceCount INT" + ", lastDiscoveryTimeStamp INT" + ")";
		session.getDatabase().execSQL(sql);

		return true;
	}
}
