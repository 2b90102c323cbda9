/*
 * Base persistent object holding an id, a ModelType and a set of ObjectState flags that
 * ModelDatabase reads to choose insert, update or delete. insert and delete here handle only the
 * VRUModel_object row, while load and update fail unless a subclass overrides them. A new object
 * starts NEW without an id or CLEAN with one, and setId, markModified, markDeleted and markClean
 * change the flags.
 */
package com.dornera.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dornera.model.ModelType;

import java.util.EnumSet;

public class ModelObject implements Cloneable
{
  private static int NextTempId = 4096;
  private int tempId = NextTempId++;
  private int id;
  private ModelType type;
  private EnumSet<ObjectState> state;

  public boolean load(ModelDatabase db)
  {
    assert ((false));
    return false;
  }

  public boolean insert(ModelDatabase db)
  {
    // Writes only the id and type row. persistObject calls update right after for the object's
    // own data.
    assert ((this.id != 0) && (getType() != ModelType.INVALID));
    boolean ok = true;
    SQLiteDatabase database = db.getDatabase();
    ContentValues cv = new ContentValues();
    cv.put("IID", Integer.valueOf(this.id));
    cv.put("type", getType().toString());
    try {
      long rid = database.insert("VRUModel_object", null, cv);
      if (rid < 0L) {
        Log.e(getClass().getName(), "error inserting to VRUModel_object table of database");
        ok = false;
      }
    } catch (SQLiteException e) {
      Log.e(getClass().getName(), "insert error: " + e);
      ok = false;
    }

    return ok;
  }

  public boolean update(ModelDatabase db)
  {
    assert ((false));
    return false;
  }

  public boolean delete(ModelDatabase db)
  {
    // Only exactly one removed row counts as success, so a missing row returns false.
    assert (this.id != 0);
    boolean ok = true;
    SQLiteDatabase database = db.getDatabase();
    try {
      int rows = database.delete("VRUModel_object", "IID=" + this.id, null);
      if (rows != 1) {
        Log.w(getClass().getName(), "error removing from table VRUModel_object of database : row count = " + rows);
        ok = false;
      }
    } catch (SQLiteException e) {
      Log.e(getClass().getName(), "remove error: " + e);
      ok = false;
    }

    return ok;
  }

  public final boolean isDeleted()
  {
    return this.state.contains(ObjectState.DELETED);
  }

  public ModelObject(ModelType type)
  {
    this(type, 0);
  }

  public ModelObject(ModelType type, int id)
  {
    assert (NextTempId < 1879048192) :
    "Unbelievable: reached IdMax in model object creation!";

    this.type = type;
    this.id = id;
    this.state = (id == 0 ? EnumSet.of(ObjectState.NEW) : 
      EnumSet.of(ObjectState.CLEAN));
  }

  /**
   * removeAll returns true when it removed something, that is, when state holds MODIFIED, NEW or
   * DELETED; CLEAN alone gives false.
   */
  public final boolean hasChanges()
  {
    EnumSet others = EnumSet.of(ObjectState.MODIFIED, ObjectState.NEW, ObjectState.DELETED);
    return others.removeAll(this.state);
  }

  public final void markModified()
  {
    this.state.add(ObjectState.MODIFIED);
  }

  public final void markDeleted()
  {
    this.state.addAll(EnumSet.of(ObjectState.DELETED, ObjectState.MODIFIED));
  }

  /**
   * Replaces all flags, so a deleted object that is then marked clean is no longer deleted.
   */
  public final void markClean()
  {
    this.state = EnumSet.of(ObjectState.CLEAN);
  }

  public ModelType getType()
  {
    return this.type;
  }

  public boolean equals(Object other) {
    if (this == other)
      return true;
    // Without an id, equality is identity; with one, any ModelObject with the same id is equal,
    // whatever its type.
    if (this.id == 0)
      return super.equals(other);
    if ((other instanceof ModelObject)) {
      return this.id == ((ModelObject)other).id;
    }
    return false;
  }

  public final boolean isNew()
  {
    return this.state.contains(ObjectState.NEW);
  }

  /**
   * Any id change resets state to NEW and MODIFIED, which makes the next flush insert the object.
   */
  public final void setId(int id) {
    this.id = id;
    this.state = EnumSet.of(ObjectState.NEW, ObjectState.MODIFIED);
  }

  public final int getId() {
    return this.id;
  }

  /**
   * Returns a new object of the same type with no id and NEW state; no other field is copied.
   */
  public Object clone()
  {
    return new ModelObject(getType());
  }

  public String toString() {
    return type.toString() + "(" + id + ")";
  }
}
