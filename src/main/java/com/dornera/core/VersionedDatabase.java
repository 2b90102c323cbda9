/*
 * Opens an SQLite database through SchemaHelper and keeps its own schema version in a one-row
 * Version table. open reads that version, and when it is not 2, it runs the subclass's
 * upgradeSchema and stores 2 in one transaction. queryInt is the shared helper for single-integer
 * queries.
 */
package com.dornera.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public abstract class VersionedDatabase
{
  /**
   * Reads column 0 of the first row and returns -1 when no row comes back; callers treat -1 as
   * missing, so a stored -1 looks the same.
   */
  public static int queryInt(SQLiteDatabase db, String query)
  {
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(query, null);
      if ((cursor != null) && cursor.moveToFirst())
        return cursor.getInt(0);
      return -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private int version;
  private Context context;
  private String databaseName;
  private SQLiteDatabase db;
  private SchemaHelper helper;

  /**
   * A null argument or an open failure leaves db null, so open returns false and getDatabase
   * returns null.
   */
  VersionedDatabase(Context context, String databaseName)
  {
    if ((databaseName == null) || (context == null))
      return;
    this.context = context;
    this.databaseName = databaseName;
    this.helper = new SchemaHelper(this.context, this.databaseName);
    if (this.helper == null) {
      return;
    }
    try {
      this.db = this.helper.getWritableDatabase();
      if (this.db == null)
        throw new SQLiteException();
    } catch (SQLiteException e) {
    }
  }

  public final SQLiteDatabase getDatabase()
  {
    return this.db;
  }

  protected abstract boolean upgradeSchema(int fromVersion);

  public final boolean isOpen()
  {
    return (this.db != null) && (this.db.isOpen());
  }

  public boolean open()
  {
    boolean ok = false;
    if (this.db != null) {
      try {
        this.db.execSQL("PRAGMA encoding='UTF-8'");
        this.db.execSQL("CREATE TABLE IF NOT EXISTS Version (version INTEGER)");
        
        this.version = VersionedDatabase.queryInt(this.db, "SELECT version FROM Version LIMIT 1");
        // -1 means the table has no row yet, so it is reset to one row with version 0 and the
        // upgrade runs from the start.
        if (this.version == -1)
        {
          this.db.execSQL("DELETE FROM Version");
          this.db.execSQL("INSERT INTO Version (version) VALUES (0)");
        }
        ok = true;
      }
      catch (SQLiteException e) {
      }
    }
      if (ok && this.version != 2)
      {
      try
	      {
	        this.db.beginTransaction();
	
	        ok = upgradeSchema(this.version);
	
	        int oldVersion = this.version;
	        if (ok)
	        {
	          ContentValues cv = new ContentValues();
	          cv.put("version", Integer.valueOf(2));
	          
	          int rows = this.db.update("Version", cv, null, null);
	          // Exactly one Version row is expected; otherwise the upgrade is rolled back and open
	          // returns false.
	          if (rows != 1) { ok = false;} else {this.version = 2;}
	        }
	        
	        if (ok)
	          this.db.setTransactionSuccessful();
	      } catch (SQLiteException e) {
	        ok = false;
	      } finally {
	        this.db.endTransaction();
	      }
      }
      return ok;
    }

  /**
   * Commits an empty transaction, then closes and clears db and helper, so a second call does
   * nothing.
   */
  public final void close()
  {
    if (db != null) {
      db.beginTransaction();
      try {
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      db.close();
      db = null;
    }
    if (helper != null) {
      helper.close();
      helper = null;
    }
  }
}
