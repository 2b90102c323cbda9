/*
 * Stores a settings model object as a row in VASettings that holds only its IID, which
 * ApplicationRecord refers to through its settings column. insert adds the row after the base
 * insert assigns an id, and load returns true only when exactly one row with that id exists.
 * update rewrites IID with its own value, and delete removes the row after the base delete.
 */
package com.dornera.store.records;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class SettingsRecord extends ModelObject {
	public SettingsRecord() {
		super(ModelType.VASettings);
	}

	public SettingsRecord(int id) {
		super(ModelType.VASettings, id);
	}

	@Override
	public final boolean insert(ModelDatabase session) {
		boolean isOK = false;
		// If the base insert fails or leaves id 0, no row is written and false is returned.
		if (super.insert(session)) {
			int id = getId();
			if (id != 0) {
				SQLiteDatabase database = session.getDatabase();
				ContentValues values = new ContentValues();
				values.put("IID", id);
				database.insert("VASettings", null, values);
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
			// the table only has the IID column
			Cursor cursor = database.query("VASettings",
					new String[] { "IID" }, "IID=?",
					new String[] { Integer.toString(id) }, null, null, null);
			if (cursor != null) {
				// Zero or several matching rows give false. Nothing is read from the row, since
				// the object has no fields to restore.
				if (cursor.getCount() == 1 && cursor.moveToFirst()) {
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
		if (id != 0) {
			SQLiteDatabase database = session.getDatabase();
			ContentValues values = new ContentValues();
			// IID is the only column, and an update needs at least one value.
			values.put("IID", id);
			String where = "IID=" + getId();
			database.update("VASettings", values, where, null);
			isOK = true;
		}
		return isOK;
	}

	@Override
	public final boolean delete(ModelDatabase session) {
		boolean isOK = false;
		// The row is removed only when the base delete succeeds first.
		if (super.delete(session)) {
			int id = getId();
			if (id != 0) {
				SQLiteDatabase database = session.getDatabase();
				String where = "IID=" + getId();
				database.delete("VASettings", where, null);
				isOK = true;
			}
		}
		return isOK;
	}

	public static boolean createTable(ModelDatabase session) {
		String sql;
		sql = "CREATE TABLE IF NOT EXISTS VASettings ( "
				+ " IID INTEGER PRIMARY KEY UNIQUE ON CONFLICT IGNORE " + ")";
		session.getDatabase().execSQL(sql);
		return true;
	}
}
