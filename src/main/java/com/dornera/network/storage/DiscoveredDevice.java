/*
 * Persists one device record (mac, vendor and device type) in its own VNDDevice table, keyed by
 * IID, through the ModelObject lifecycle of load, insert, update and delete. insert relies on
 * super.insert to assign the id and then writes a row holding only IID. update fills the three
 * text columns, and delete removes the row once super.delete succeeds. Setters call markModified
 * so the owning database layer can tell that the object needs saving, and DiscoveredNetworkDevice
 * refers to these records by id.
 */
package com.dornera.network.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class DiscoveredDevice extends ModelObject
{
	private String mac;
	private String vendor;
	private String deviceType;
	
	public DiscoveredDevice()
	{
		super(ModelType.VNDDevice);
	}
	
	public DiscoveredDevice(int id)
	{
		super(ModelType.VNDDevice, id);
	}

	/**
	 * Uses CREATE TABLE IF NOT EXISTS, so calling it on every start keeps an existing table and
	 * its rows; it reports true in every case.
	 */
	public static boolean createTable(ModelDatabase database)
	{
		database.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " +
				"VNDDevice (" + 
				"  IID INTEGER PRIMARY KEY UNIQUE ON CONFLICT IGNORE ,"
				+ " " + "mac" + " TEXT,"
				+ " " + "vendor" + " TEXT,"
				+ " " + "deviceType" + " TEXT" +
				")");
		return true;
	}

	@Override
	public final ModelType getType()
	{
		return ModelType.VNDDevice;
	}

	@Override
	public final boolean load(ModelDatabase database)
	{
		// An id of 0 means the object has no row yet, so there is nothing to read. On every false
		// return the fields keep their previous values.
		if (getId() == 0) return false;

		Cursor c = database.getDatabase().query("VNDDevice", new String[] { "mac", "vendor", "deviceType" }, "IID=?", new String [] { Integer.toString(getId()) }, null, null, null);
		if (c == null)
			return false;
		// Exactly one row must match the IID, so zero rows, for example after a delete, returns
		// false, and the cursor is still closed.
		if (c.getCount() != 1 || !c.moveToFirst())
		{
			c.close();
			return false;
		}
		this.mac = c.getString(0);
		this.vendor = c.getString(1);
		this.deviceType = c.getString(2);

		c.close();
		return true;
	}

	@Override
	public final boolean insert(ModelDatabase database)
	{
		// super.insert must assign the id first. The row gets only IID, so mac, vendor and
		// deviceType stay NULL until update writes them.
		if (!super.insert(database)) return false;

		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		ContentValues values = new ContentValues();
		values.put("IID", getId()); 
		sql.insert("VNDDevice", null, values);
		return true;
	}

	@Override
	public final boolean update(ModelDatabase database)
	{
		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		ContentValues values = new ContentValues();
		values.put("mac", this.mac); 
		values.put("vendor", this.vendor); 
		values.put("deviceType", this.deviceType); 

		// The update returns true whatever sql.update reports, including when no row with this IID
		// exists and nothing changes.
		sql.update("VNDDevice", values, "IID=" + getId(), null);

		return true;
	}

	@Override
	public final boolean delete(ModelDatabase database)
	{
		if (!super.delete(database)) return false;

		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		sql.delete("VNDDevice", "IID=" + getId(), null);

		return true;
	}

	public final String getMac()
	{
		return mac;
	}

	public final void setMac(String mac)
	{
		// Compares references, not contents, so passing an equal but separate String still marks
		// the object modified; the other setters follow the same rule.
		if (this.mac == mac) return;
		this.mac = mac;
		markModified();
	}

	public final String getVendor()
	{
		return vendor;
	}

	public final void setVendor(String vendor)
	{
		if (this.vendor == vendor) return;
		this.vendor = vendor;
		markModified();
	}

	public final void setDeviceType(String deviceType)
	{
		if (this.deviceType == deviceType) return;
		this.deviceType = deviceType;
		markModified();
	}
}
