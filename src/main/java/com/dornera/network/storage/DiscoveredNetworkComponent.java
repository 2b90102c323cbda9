/*
 * Stores the shared fields of a discovered network entry in the VNDDiscoveredNetworkComponent
 * table, one row per IID: address, found name, user-edited name, note and icon, active and latest
 * flags, and discovery time. The two-argument constructors let subtypes pass their own ModelType
 * while they reuse this table. insert creates the row with only IID after super.insert assigns the
 * id, update writes every mapped column, and load reads them back. Setters skip markModified when
 * the value is unchanged.
 */
package com.dornera.network.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

/**
 * Base record for something found on the network. Subtypes keep extra columns in their own table
 * under the same IID. They chain load, insert, update and delete through super so that both rows
 * stay in step.
 */
public class DiscoveredNetworkComponent extends ModelObject
{
	private String ip;
	private String componentName;
	private String editedName;
	private String editedNote;
	private String editedIcon;
	private boolean isActive;
	private boolean isLatest;
	/**
	 * Stored in the INT column discoveryTime and read back with getLong, so the full long value
	 * survives a save and load.
	 */
	private long   discoveryTime;
	
	public DiscoveredNetworkComponent()
	{
		this(ModelType.VNDDiscoveredNetworkComponent);
	}
	public DiscoveredNetworkComponent(int id)
	{
		this(ModelType.VNDDiscoveredNetworkComponent, id);
	}
	public DiscoveredNetworkComponent(ModelType type)
	{
		super(type);
	}
	
	public DiscoveredNetworkComponent(ModelType type, int id)
	{
		super(type, id);
	}

	/**
	 * The attributes and userAttributes columns are created here, but load and update in this
	 * class neither read nor write them. Booleans are kept as INT 1 or 0.
	 */
	public static boolean createTable(ModelDatabase database)
	{
		database.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS " +
				"VNDDiscoveredNetworkComponent" + " (" + 
				"  IID INTEGER PRIMARY KEY UNIQUE ON CONFLICT IGNORE ," 
				+ " " + "attributes" + " INT,"
				+ " " + "userAttributes" + " INT,"
				+ " " + "ip" + " TEXT,"
				+ " " + "componentName" + " TEXT,"
				+ " " + "editedName" + " TEXT,"
				+ " " + "editedNote" + " TEXT,"
				+ " " + "editedIcon" + " TEXT,"
				+ " " + "isActive" + " INT,"  // bool
				+ " " + "isLatest" + " INT," + // bool
				" " + "discoveryTime " + "INT" +
				")");
		return true;
	}

	@Override
	public ModelType getType()
	{
		return ModelType.VNDDiscoveredNetworkComponent;
	}

	@Override
	public boolean load(ModelDatabase database)
	{
		// No row can exist for id 0, so the query is skipped; on any failure the fields stay as
		// they were.
		if (getId() == 0) return false;

		Cursor c = database.getDatabase().query("VNDDiscoveredNetworkComponent", new String[] { "ip", "componentName", "editedName", "editedNote", "editedIcon", "isActive", "isLatest", "discoveryTime" }, "IID=?", new String [] { Integer.toString(getId()) }, null, null, null);
		if (c == null)
			return false;
		// Requires exactly one matching row, and the cursor is closed on this early-return path
		// too.
		if (c.getCount() != 1 || !c.moveToFirst())
		{
			c.close();
			return false;
		}
		this.ip = c.getString(0);
		this.componentName = c.getString(1);
		this.editedName = c.getString(2);
		this.editedNote = c.getString(3);
		this.editedIcon = c.getString(4);
		// Only a stored 1 counts as true, and 0 or any other number reads as false, which matches
		// the 1/0 that update writes.
		this.isActive = c.getInt(5) == 1;
		this.isLatest = c.getInt(6) == 1;
		this.discoveryTime = c.getLong(7);
		c.close();
		return true;
	}

	@Override
	public boolean insert(ModelDatabase database)
	{
		// super.insert assigns the id. If it fails or leaves the id at 0, no row is created here.
		// Only IID is set, so the other columns stay NULL until update runs.
		if (!super.insert(database)) return false;

		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		ContentValues values = new ContentValues();
		values.put("IID", getId()); 
		sql.insert("VNDDiscoveredNetworkComponent", null, values);
		return true;
	}

	@Override
	public boolean update(ModelDatabase database)
	{
		// Unlike the subtypes, this does not call super.update. It rewrites only this table's
		// columns and returns true whatever sql.update reports, even when no row matches.
		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		ContentValues values = new ContentValues();
		values.put("ip", this.ip); 
		values.put("componentName", this.componentName); 
		values.put("editedName", this.editedName); 
		values.put("editedNote", this.editedNote); 
		values.put("editedIcon", this.editedIcon); 
		values.put("isActive", isActive ? 1 : 0); 
		values.put("isLatest", isLatest ? 1 : 0); 
		values.put("discoveryTime", discoveryTime); 

		sql.update("VNDDiscoveredNetworkComponent", values, "IID=" + getId(), null);

		return true;
	}

	@Override
	public boolean delete(ModelDatabase database)
	{
		// super.delete runs first, and if it fails this row is kept.
		if (!super.delete(database)) return false;

		if (getId() == 0) return false;

		SQLiteDatabase sql = database.getDatabase();

		sql.delete("VNDDiscoveredNetworkComponent", "IID=" + getId(), null);

		return true;
	}

	public final String getIp()
	{
		return ip;
	}

	public final void setIp(String ip)
	{
		// Reference comparison: an equal but distinct String still calls markModified, while
		// passing the very same object does nothing.
		if (this.ip == ip) return;
		this.ip = ip;
		markModified();
	}

	public final String getComponentName()
	{
		return componentName;
	}

	public final void setComponentName(String componentName)
	{
		if (this.componentName == componentName) return;
		this.componentName = componentName;
		markModified();
	}

	public final String getEditedName()
	{
		return editedName;
	}

	public final void setEditedName(String editedName)
	{
		if (this.editedName == editedName) return;
		this.editedName = editedName;
		markModified();
	}

	public final String getEditedNote()
	{
		return editedNote;
	}

	public final void setEditedNote(String editedNote)
	{
		if (this.editedNote == editedNote) return;
		this.editedNote = editedNote;
		markModified();
	}

	public final String getEditedIcon()
	{
		return editedIcon;
	}

	public final void setEditedIcon(String editedIcon)
	{
		if (this.editedIcon == editedIcon) return;
		this.editedIcon = editedIcon;
		markModified();
	}

	public final boolean isActive()
	{
		return isActive;
	}

	public final void setActive(boolean isActive)
	{
		// Primitive comparison, so setting the same flag again leaves the modified state
		// untouched.
		if (this.isActive == isActive) return;
		this.isActive = isActive;
		markModified();
	}

	public final void setLatest(boolean isLatest)
	{
		if (this.isLatest == isLatest) return;
		this.isLatest = isLatest;
		markModified();
	}
	public final long getDiscoveryTime()
	{
		return this.discoveryTime;
	}
	
	public final void setDiscoveryTime(long discoveryTime)
	{
		// Same rule for the timestamp: an identical value does not mark the object modified.
		if (this.discoveryTime == discoveryTime) return;
		this.discoveryTime = discoveryTime;
		markModified();
	}

}
