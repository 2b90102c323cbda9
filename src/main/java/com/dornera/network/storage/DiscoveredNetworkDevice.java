/*
 * Extends the base network entry with a link to a DiscoveredDevice and a flag, kept in the
 * VNDDiscoveredNetworkDevice table under the same IID as the base row. Each lifecycle method calls
 * the DiscoveredNetworkComponent version first and stops if it fails, so the base row is loaded,
 * created, updated or deleted before this one. The link is saved as the device's id and resolved
 * back through database.findById on load.
 */
package com.dornera.network.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.model.ModelType;

public final class DiscoveredNetworkDevice extends DiscoveredNetworkComponent
{
	/**
	 * Persisted as the referenced record's IID, with 0 standing for no device.
	 */
	private DiscoveredDevice device;
	private boolean hasDeviceAlready;
	
	public DiscoveredNetworkDevice()
	{
		super(ModelType.VNDDiscoveredNetworkDevice);
	}
	
	public DiscoveredNetworkDevice(int id)
	{
		super(ModelType.VNDDiscoveredNetworkDevice, id);
	}

	public static boolean createTable(ModelDatabase database)
	{
		database.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " +
				"VNDDiscoveredNetworkDevice" + " (" + 
				"  IID INTEGER PRIMARY KEY UNIQUE ON CONFLICT IGNORE ," 
				+ " " + "device" + " INT,"
				+ " " + "hasDeviceAlready" + " INT" +
				")");
		return true;
	}

	@Override
	public final ModelType getType()
	{
		return ModelType.VNDDiscoveredNetworkDevice;
	}

	@Override
	public final boolean load(ModelDatabase database)
	{
		if (!super.load(database)) return false;
		if (getId() == 0) return false;

		Cursor c = database.getDatabase().query("VNDDiscoveredNetworkDevice", new String[] { "device", "hasDeviceAlready"  }, "IID=?", new String [] { Integer.toString(getId()) }, null, null, null);
		if (c == null)
			return false;
		if (c.getCount() != 1 || !c.moveToFirst())
		{
			c.close();
			return false;
		}
		// The cast assumes that the stored id belongs to a DiscoveredDevice record.
		this.device = (DiscoveredDevice) database.findById(c.getInt(0));
		this.hasDeviceAlready = c.getInt(1) == 1;


		c.close();
		return true;
	}

	@Override
	public final boolean insert(ModelDatabase database)
	{
		if (!super.insert(database)) return false;

		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		ContentValues values = new ContentValues();
		values.put("IID", getId()); 
		sql.insert("VNDDiscoveredNetworkDevice", null, values);
		return true;
	}

	@Override
	public final boolean update(ModelDatabase database)
	{
		if (!super.update(database)) return false;

		if (getId() == 0) return false;
		// store the referenced device first so that its id is valid
		if (this.device != null && (this.device.getId() == 0 || this.device.hasChanges()))
			database.register(device);
		SQLiteDatabase sql = database.getDatabase();

		ContentValues values = new ContentValues();
		// A null device is stored as 0, the same value that an unsaved device's id would carry.
		values.put("device", device == null ? 0 : device.getId()); 
		values.put("hasDeviceAlready", hasDeviceAlready ? 1 : 0); 

		sql.update("VNDDiscoveredNetworkDevice", values, "IID=" + getId(), null);

		return true;
	}

	@Override
	public final boolean delete(ModelDatabase database)
	{
		if (!super.delete(database)) return false;

		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		sql.delete("VNDDiscoveredNetworkDevice", "IID=" + getId(), null);

		return true;
	}

	public final DiscoveredDevice getDevice()
	{
		return device;
	}

	public final void setDevice(DiscoveredDevice device)
	{
		// There is no equality check here, so setting the same device again still marks the object
		// modified.
		this.device = device;
		markModified();
	}

	public final void markHasDeviceAlready()
	{
		// Only this method can raise the flag in memory; it turns false again only if load reads
		// something other than 1.
		if(hasDeviceAlready == true) return;
		hasDeviceAlready = true;
		markModified();
	}
}
