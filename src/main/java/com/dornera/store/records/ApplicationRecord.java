/*
 * Persists an application model object as one row in the VAApplication table, keyed by the IID the
 * base ModelObject assigns, and links it to a SettingsRecord by storing that record's id in the
 * settings column. insert adds the bare row, update writes the link, load turns the stored id back
 * into an object through the session, and delete drops the row after the base delete. createTable
 * has to have run before any of these touch the table.
 */
package com.dornera.store.records;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class ApplicationRecord extends ModelObject {
	/**
	 * Filled in by load from the settings column; when it is null, update stores 0 instead of an
	 * id.
	 */
	private SettingsRecord settingsRecord;

	public ApplicationRecord() {
		super(ModelType.VAApplication);
	}

	public ApplicationRecord(int id) {
		super(ModelType.VAApplication, id);
	}

	@Override
	public final boolean insert(ModelDatabase session) {
		boolean isOK = false;
		// The row is written only after the base insert succeeds and leaves a nonzero id. It holds
		// just IID, and settings stays empty until update.
		if (super.insert(session)) {
			int id = getId();
			if (id != 0) {
				SQLiteDatabase database = session.getDatabase();
				ContentValues values = new ContentValues();
				values.put("IID", id);
				database.insert("VAApplication", null, values);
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
			Cursor cursor = database.query("VAApplication",
					new String[] { "settings" }, "IID=?",
					new String[] { Integer.toString(id) }, null, null, null);
			if (cursor != null) {
				// Zero rows or more than one row return false and leave settingsRecord unchanged.
				if (cursor.getCount() == 1 && cursor.moveToFirst()) {
					int settings = cursor.getInt(0);
					// The stored id is looked up through the session, and the cast throws
					// ClassCastException if the object found is not a SettingsRecord.
					settingsRecord = (SettingsRecord) session
							.findById(settings);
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
			// 0 stands for no linked settings record.
			int settings = 0;
			if (settingsRecord != null) {
				settings = settingsRecord.getId();
			}

			values.put("settings", settings);
			String where = "IID=" + getId();
			database.update("VAApplication", values, where, null);
			isOK = true;
		}
		return isOK;
	}

	@Override
	public final boolean delete(ModelDatabase session) {
		boolean isOK = false;
		// The base delete runs first; if it fails, the table row is kept and false is returned.
		if (super.delete(session)) {
			int id = getId();
			if (id != 0) {
				SQLiteDatabase database = session.getDatabase();
				String where = "IID=" + getId();
				database.delete("VAApplication", where, null);
				isOK = true;
			}
		}
		return isOK;
	}

	public static boolean createTable(ModelDatabase session) {
		String sql;
		sql = "CREATE TABLE IF NOT EXISTS VAApplication ( "
				+ " IID INTEGER PRIMARY KEY UNIQUE ON CONFLICT IGNORE "
				+ ", settings INT)";
		session.getDatabase().execSQL(sql);
		return true;
	}
}
