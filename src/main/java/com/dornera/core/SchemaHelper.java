/*
 * SQLiteOpenHelper with empty create and upgrade hooks, used to open a writable database while
 * VersionedDatabase tracks the schema version itself.
 */
package com.dornera.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SchemaHelper extends SQLiteOpenHelper
{
  public SchemaHelper(Context ctx, String dbName)
  {
  super(ctx, dbName, null, 1);
}

  public final void onCreate(SQLiteDatabase db)
  {
  }

  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
