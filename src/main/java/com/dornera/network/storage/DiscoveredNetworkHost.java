/*
 * Extends the base network entry with one text column, name, kept in the VNDDiscoveredNetworkHost
 * table under the same IID. As in the device subtype, load, insert, update and delete run the
 * DiscoveredNetworkComponent step first. When that step fails they return false without touching
 * this table.
 */
package com.dornera.network.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.model.ModelType;

public final class DiscoveredNetworkHost extends DiscoveredNetworkComponent
{
	/**
	 * Set only by load and written back by update; nothing in this class changes it otherwise.
	 */
	private String name;
	
	public DiscoveredNetworkHost()
	{
		super(ModelType.VNDDiscoveredNetworkHost);
		// Marks the object modified as soon as it is created, so even an untouched host counts as
		// changed.
		markModified();
	}

	public DiscoveredNetworkHost(int id)
	{
		super(ModelType.VNDDiscoveredNetworkHost, id);
		// The same applies when the object is built from an existing id.
		markModified();
	}

	public static boolean createTable(ModelDatabase database)
	{
		database.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " +
				"VNDDiscoveredNetworkHost" + " (" + 
				"  IID INTEGER PRIMARY KEY UNIQUE ON CONFLICT IGNORE ," 
				+ " " + "name" + " TEXT " +
				")");
		return true;
	}

	@Override
	public final ModelType getType()
	{
		return ModelType.VNDDiscoveredNetworkHost;
	}

	@Override
	public final boolean load(ModelDatabase database)
	{
		if (!super.load(database)) return false;
		if (getId() == 0) return false;

		Cursor c = database.getDatabase().query("VNDDiscoveredNetworkHost", new String[] { "name"  }, "IID=?", new String [] { Integer.toString(getId()) }, null, null, null);
		if (c == null)
			return false;
		if (c.getCount() != 1 || !c.moveToFirst())
		{
			c.close();
			return false;
		}
		this.name = c.getString(0);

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
		sql.insert("VNDDiscoveredNetworkHost", null, values);
		return true;
	}

	@Override
	public final boolean update(ModelDatabase database)
	{
		if (!super.update(database)) return false;

		// Reached only after the base update returned true, so the base row is rewritten before
		// name.
		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		ContentValues values = new ContentValues();
		values.put("name", this.name); 

		sql.update("VNDDiscoveredNetworkHost", values, "IID=" + getId(), null);

		return true;
	}

	@Override
	public final boolean delete(ModelDatabase database)
	{
		if (!super.delete(database)) return false;

		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		sql.delete("VNDDiscoveredNetworkHost", "IID=" + getId(), null);

		return true;
	}
}
