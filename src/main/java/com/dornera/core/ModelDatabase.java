/*
 * Keeps an id-keyed cache of ModelObject instances over an SQLite database and writes their
 * pending changes back. open creates the bookkeeping tables through VersionedDatabase and checks
 * each ModelDefinition's version. It then reserves a block of ids for this client in
 * VRUModel_identifier, so addModel calls must come first. register gives new objects ids from that
 * block and caches them, findById loads cache misses through the definitions, and save or flush
 * persist one object or the whole cache in a transaction. The cache, nextId and idLimit are shared
 * across threads under one ReentrantLock.
 */
package com.dornera.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;

import com.dornera.model.ModelType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ModelDatabase extends VersionedDatabase
{
  /**
   * Next id to hand out; 0 means no range is reserved yet, which addModel and the assert in
   * nextId() read as "not set up".
   */
  private int nextId = 0;
  /**
   * Last id of the reserved block, inclusive; nextId() refills the block once nextId passes it.
   */
  private int idLimit = 0;
  /**
   * Reentrant because nextId() calls reserveIdRangeLocked while already holding it.
   */
  private final Lock lock = new ReentrantLock();

  private ArrayList<ModelDefinition> models = new ArrayList();
  /**
   * Key of this instance's row in VRUModel_identifier.
   */
  private String clientName = "dornera_xnet";

  /**
   * Registered and loaded objects by id; findById returns the same instance for as long as it
   * stays here.
   */
  private Hashtable<Integer, ModelObject> cache = new Hashtable();
  /**
   * Set by register; flush repeats its pass until a pass ends with no new registration.
   */
  private boolean dirty;

  /**
   * Asks each definition in order to create an object; the first non-null result ends the search.
   * That object is cached before load runs, so lookups of the same id during load get this
   * instance, and it is removed again if load fails.
   */
  private boolean loadObject(int id, ModelType type)
  {
    assert (id != 0);
    assert (type != ModelType.INVALID);
    if ((id == 0) || (type == ModelType.INVALID))
      return false;
    for (ModelDefinition def : this.models) {
      ModelObject object = def.create(type, id);
      if (object != null) {
        this.lock.lock();
        this.cache.put(Integer.valueOf(id), object);
        this.lock.unlock();

        boolean ok = object.load(this);
        if (ok) {
          assert (object.getId() == id);
          // The state now matches the stored row, so flush does not write it back.
          object.markClean();
        } else {
          this.lock.lock();
          this.cache.remove(Integer.valueOf(id));
          this.lock.unlock();
        }
        return ok;
      }
    }
    return false;
  }

  /**
   * Deleted objects are only deleted. New objects get their VRUModel_object row inserted before
   * update. Objects without changes are skipped.
   */
  private boolean persistObject(ModelObject obj)
  {
    if (obj.isDeleted()) {
      if (!obj.delete(this)) return false;
    } else if (obj.hasChanges()) {
      if (obj.isNew()) {
        boolean ok = obj.insert(this);
        if (!ok) return false;
      }
      boolean ok = obj.update(this);
      if (!ok) return false;
      // The object is marked clean only after update succeeds, so a failed object stays pending
      // for the next flush.
      obj.markClean();
    }
    return true;
  }

  /**
   * In one transaction, finds or creates this client's VRUModel_identifier row and sets nextId and
   * idLimit to its unused part. The first call reads the stored range, and later calls start from
   * the spent block. Returns false on a failed query or SQLiteException, and the transaction then
   * rolls back.
   */
  private boolean reserveIdRange()
  {
    boolean ok = false;
    SQLiteDatabase db = getDatabase();
    db.beginTransaction();
    try {
      IdRange range = new IdRange(this);
      // Both bounds at 0 mean no range is known yet, so the block below creates one.
      range.maxId = (range.minId = 0);

      reserve: {
        if (this.nextId == 0)
        {
          // without a stored range for this client, a new one is created below
          int storedMinId = VersionedDatabase.queryInt(db, "SELECT minId FROM VRUModel_identifier WHERE client='" + this.clientName + "'");
          if (storedMinId != -1) {
            range.minId = storedMinId;
            range.maxId = VersionedDatabase.queryInt(db, "SELECT maxId FROM VRUModel_identifier WHERE client='" + this.clientName + "'");
            if (range.maxId == -1)
              break reserve;
          }
        }
        else
        {
          // With nextId past idLimit, the range collapses to the single id idLimit, and the checks
          // below move it to a fresh block.
          range.minId = this.idLimit;
          range.maxId = this.idLimit;
        }

        if ((range.minId == 0) && (range.maxId == 0))
        {
          int nextFreeId = VersionedDatabase.queryInt(db, "SELECT MAX(maxId)+1 FROM VRUModel_identifier");
          if (nextFreeId == -1)
            break reserve;
          // A 0 result is treated as no identifier rows yet.
          if (nextFreeId == 0)
          {
            // The block then starts after the largest stored object id, or at 1 in an empty
            // database.
            range.minId = VersionedDatabase.queryInt(db, "SELECT MAX(iid)+1 FROM VRUModel_object");
            if (range.minId == -1)
              break reserve;
            if (range.minId == 0) {
              range.minId = 1;
            }
          }
          else
            range.minId = nextFreeId;
          // A new block holds 128 ids, e.g. minId 1 gives maxId 128.
          range.maxId = (range.minId + 128 - 1);

          db.execSQL("INSERT INTO VRUModel_identifier (client, minId, maxId) VALUES ('" + this.clientName + "', " + range.minId + ", " + range.maxId + ")");
        }

        // Ids already stored inside the range are skipped by moving minId past the largest of
        // them.
        int maxId = VersionedDatabase.queryInt(db, "SELECT MAX(iid) FROM VRUModel_object WHERE (iid >= " + range.minId + " AND iid <= " + range.maxId + ")");

        // Ids handed out but not yet written count as used too, so nextId never moves backwards.
        if ((this.nextId > 0) && (maxId < this.nextId - 1))
        {
          maxId = this.nextId - 1;
        }
        if (maxId > 0) {
          assert ((maxId >= range.minId) && (maxId <= range.maxId));
          maxId++;
          range.minId = maxId;
        }
        // Range used up, e.g. idLimit 128: minId becomes 129, which is past maxId 128. A new block
        // 129..256 then starts after the largest maxId of all clients, which is 128 when this
        // client is alone.
        if (range.minId >= range.maxId)
        {
          range.minId = VersionedDatabase.queryInt(db, "SELECT MAX(maxId)+1 FROM VRUModel_identifier");
          if (range.minId < 0) {
            assert (false);
            break reserve;
          }
          range.maxId = (range.minId + 128 - 1);
        }

        // The client row keeps only the remaining range, so a later open resumes after the ids in
        // use.
        db.execSQL("UPDATE VRUModel_identifier SET minId=" + range.minId + ", maxId=" + range.maxId + " WHERE client='" + this.clientName + "'");
        this.nextId = range.minId;
        this.idLimit = range.maxId;
        assert (this.idLimit >= this.nextId);
        ok = true;
      }
      if (ok)
        db.setTransactionSuccessful();
    }
    catch (SQLiteException e) {
      // The finally block still ends the transaction, and it rolls back because
      // setTransactionSuccessful was not reached.
      return ok;
    } finally {
      db.endTransaction();
    }
    return ok;
  }

  /**
   * Makes up to 100 attempts 20 ms apart, roughly two seconds, before giving up; an interrupt only
   * shortens one pause.
   */
  private boolean reserveIdRangeWithRetry()
  {
    int retry = 0;
    while (retry < 100) {
      boolean ok = reserveIdRange();
      if (ok) return true;
      retry++;
      try {
        Thread.sleep(20L);
      } catch (InterruptedException e) {
      }
    }
    return false;
  }

  private boolean reserveIdRangeLocked() {
    this.lock.lock();
    boolean ok = reserveIdRangeWithRetry();
    this.lock.unlock();
    return ok;
  }

  /**
   * Under the lock, refills the range once nextId passes idLimit, then takes one id. Returns 0 on
   * failure, and callers treat 0 as "no id".
   */
  private int nextId() {
    int id = 0;
    assert (this.nextId > 0) : "request for persisted id before DB is set up";
    this.lock.lock();
    // E.g. after ids up to idLimit 128 are used, nextId 129 triggers a refill.
    if (this.nextId > this.idLimit)
    {
      boolean ok = reserveIdRangeLocked();
      if (!ok) {
        this.lock.unlock();
        assert (false);
        return 0;
      }
    }
    id = this.nextId++;
    this.lock.unlock();
    return id;
  }

  /**
   * Persists a snapshot of the cache. Deleted objects leave the cache only after every object was
   * persisted, and the first failure stops the pass. New and changed objects are added to inserted
   * and updated, so that flush can mark them pending again when its transaction rolls back.
   */
  private boolean flushPending(ArrayList<ModelObject> inserted, ArrayList<ModelObject> updated)
  {
    ArrayList<ModelObject> deleted = new ArrayList();

    this.lock.lock();
    // Iterates a clone so registrations made while persisting do not alter the map being walked;
    // flush's next pass picks them up through dirty.
    Hashtable<Integer, ModelObject> cache = (Hashtable)this.cache.clone();
    this.lock.unlock();

    for (ModelObject obj : cache.values())
    {
      if (obj.isDeleted())
      {
        deleted.add(obj);
      }
      else if (obj.hasChanges())
      {
        (obj.isNew() ? inserted : updated).add(obj);
      }
      if (!persistObject(obj)) return false;
    }
    this.lock.lock();
    for (ModelObject doomed : deleted) {
      this.cache.remove(Integer.valueOf(doomed.getId()));
    }
    this.lock.unlock();

    return true;
  }

  public ModelDatabase(Context context, String databaseName)
  {
    super(context, databaseName);
  }

  public final ArrayList<ModelObject> findAll(ModelType wantedType)
  {
    return findAll(wantedType, "");
  }

  /**
   * Pages through the type's table 30 rows at a time and resolves each IID through findById, so
   * cached instances are reused and the rest are loaded. where is pasted as raw SQL between the
   * table name and LIMIT, so it needs its own WHERE keyword, and an empty string selects all rows.
   * Ids that findById cannot resolve are skipped.
   */
  public final ArrayList<ModelObject> findAll(ModelType type, String where)
  {
    String tableName = null;
    Cursor cursor = null;
    ArrayList objects = new ArrayList();

    assert (type != ModelType.INVALID);
    if (type == ModelType.INVALID) {
      return null;
    }
    SQLiteDatabase db = getDatabase();

    boolean more = true;
    int offset = 0;
    while (more)
    {
      tableName = type.toString();
      try {
        cursor = db.rawQuery("SELECT " + tableName + ".IID FROM " + tableName + " " + where + " LIMIT " + offset + ", " + 30, null);

        if (cursor == null) {
          return null;
        }
        int count = cursor.getCount();
        if ((count <= 0) || (!cursor.moveToFirst())) {
          more = false;
        } else {
          // Ids are copied out and the cursor closed before findById runs, since each lookup may
          // run its own queries.
          int[] rows = new int[count];
          for (int i = 0; i < count; i++) {
            rows[i] = cursor.getInt(0);
            cursor.moveToNext();
          }
          cursor.close();
          cursor = null;
          for (int i = 0; i < count; i++) {
            ModelObject o = findById(rows[i]);
            if (o != null) {
              objects.add(o);
            }
          }

          offset += 30;
          // A page shorter than 30 is the last one; a full last page costs one more, empty query.
          if (count != 30)
            more = false;
        }
      } finally {
        if ((cursor != null) && (!cursor.isClosed())) {
          cursor.close();
        }
      }
    }
    return objects;
  }

  /**
   * Must run before open, which checks each definition's version and reserves the first id range.
   */
  public final void addModel(ModelDefinition definition)
  {
    assert (this.nextId == 0) : "must add all models before DB is set up";
    this.models.add(definition);
  }

  /**
   * Version 0 gets the model, object and array tables, and any version below 2 also gets the
   * identifier table; IF NOT EXISTS leaves existing tables untouched.
   */
  protected final boolean upgradeSchema(int fromVersion)
  {
    SQLiteDatabase db = getDatabase();
    if (fromVersion <= 0) {
      db.execSQL("CREATE TABLE IF NOT EXISTS VRUModel_model (prefix TEXT UNIQUE ON CONFLICT IGNORE, version INT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS VRUModel_object (iid INT PRIMARY KEY UNIQUE ON CONFLICT IGNORE, type TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS VRUModel_array (array INT, object INT)");
      db.execSQL("CREATE INDEX IF NOT EXISTS arrayIndex ON VRUModel_array (array)");
    }

    if (fromVersion < 2) {
      db.execSQL("CREATE TABLE IF NOT EXISTS VRUModel_identifier (client TEXT UNIQUE ON CONFLICT IGNORE, minId INT, maxId INT)");
    }

    return true;
  }

  /**
   * An object without an id gets the next reserved id, is cached, and sets dirty. An instance
   * already cached under its id is left alone, while another object with that id replaces the
   * cached entry. Returns false only for null or when no id can be reserved.
   */
  public final boolean register(ModelObject obj)
  {
    boolean ok = false;
    if (obj == null) {
      assert (false);
    } else {
      this.lock.lock();
      boolean cached = obj.getId() != 0;
      if (cached)
        cached = obj == this.cache.get(Integer.valueOf(obj.getId()));
      this.lock.unlock();
      if (!cached) {
        if (obj.getId() == 0) {
          int id = nextId();
          if (id == 0) {
            assert (false);
            return ok;
          }
          obj.setId(id);
        }

        this.lock.lock();
        this.cache.put(Integer.valueOf(obj.getId()), obj);
        this.dirty = true;
        this.lock.unlock();
      }
      ok = true;
    }
    return ok;
  }

  /**
   * Returns the cached instance if there is one; otherwise it reads the row's type, loads through
   * loadObject and returns the instance that was cached. Returns null for id 0, a missing row or a
   * failed load.
   */
  public final ModelObject findById(int id)
  {
    ModelObject obj = null;
    if (id != 0)
    {
      this.lock.lock();
      obj = this.cache.get(Integer.valueOf(id));
      this.lock.unlock();
      if (obj == null) {
        SQLiteDatabase db = getDatabase();

        Cursor cursor = db.rawQuery("SELECT IID, type FROM VRUModel_object WHERE IID=?", new String[] { Integer.toString(id) });

        boolean found = false;
        ModelType type;
        String stype;
        if (cursor == null) {
          found = false;
        }
        else if ((cursor.getColumnCount() < 2) || (cursor.getCount() == 0)) {
          cursor.close();
          found = false;
        } else {
          cursor.moveToFirst();

          int rowId = cursor.getInt(0);
          type = ModelType.INVALID;
          stype = cursor.getString(1);
          cursor.close();
          if (stype != null) {
            // Array rows keep type INVALID, so loadObject returns false and findById returns null.
            if ("_Model_array".equals(stype)) {
              assert (false) : "attempt to directly load array?";
            } else {
              // Enum.valueOf throws IllegalArgumentException for a name that is not a ModelType
              // constant.
              type = ModelType.fromName(stype);
            }
          }
          found = loadObject(rowId, type);
        }

        if (found) {
          this.lock.lock();
          // Read back from the cache because loadObject reports only success.
          obj = this.cache.get(Integer.valueOf(id));
          this.lock.unlock();
        } else {
          obj = null;
        }
      }
    }
    return obj;
  }

  /**
   * Expects exactly one match; with assertions off, the first of several is returned.
   */
  public final ModelObject findOne(ModelType wantedType)
  {
    ArrayList modelsList = findAll(wantedType);

    if ((modelsList != null) && (modelsList.size() > 0)) {
      assert (modelsList.size() == 1);
      return (ModelObject)modelsList.get(0);
    }
    return null;
  }

  public final ModelObject findOne(ModelType wantedType, String where)
  {
    ArrayList modelsList = findAll(wantedType, where);

    if ((modelsList != null) && (modelsList.size() > 0)) {
      assert (modelsList.size() == 1);
      return (ModelObject)modelsList.get(0);
    }
    return null;
  }

  /**
   * Registers the object, then persists it in its own transaction if it has changes. While another
   * transaction is open it waits in 20 ms steps. On the main thread it instead posts a
   * DeferredSaveTask and returns true before anything is written.
   */
  public final boolean save(ModelObject obj)
  {
    boolean ok = false;
    if (obj == null) {
      assert (false);
    } else {
      boolean registered = register(obj);
      if (!registered) {
        assert (false);
      } else if (obj.hasChanges()) {
        SQLiteDatabase db = getDatabase();

        while (db.inTransaction())
        {
          if (Thread.currentThread() == Looper.getMainLooper().getThread())
          {
            assert (false) : "attempting database access on UI thread";
            try {
              Thread.sleep(20L); } catch (InterruptedException e) {
            }
            new Handler().postDelayed(new DeferredSaveTask(this, obj), 20L);
            return true;
          }

          try
          {
            Thread.sleep(20L); } catch (InterruptedException e) {
          }
        }
        assert (!db.inTransaction());
        db.beginTransaction();
        try {
          ok = persistObject(obj);
          if (ok) db.setTransactionSuccessful(); 
        }
        catch (SQLiteException e) {
          ok = false;
        }
        finally {
          db.endTransaction();
        }

        assert (ok);
      } else {
        ok = true;
      }
    }return ok;
  }

  /**
   * After the base open and schema upgrade, a definition with no VRUModel_model row is initialized
   * and has its version recorded. A different stored version makes open return false, with no
   * migration. Only after every check does it reserve the first id range, which makes nextId
   * non-zero.
   */
  public final boolean open()
  {
    boolean ok = super.open();
    if (!ok)
      return ok;
    SQLiteDatabase db = getDatabase();

    assert (this.models.size() > 0) : "no models configured?";

    ok = false;
    try {
      int maxVersion = VersionedDatabase.queryInt(db, "SELECT MAX(version) from VRUModel_model");

      for (ModelDefinition def : this.models)
      {
        int version = VersionedDatabase.queryInt(db, "SELECT version from VRUModel_model WHERE prefix='" + def.getType().toString() + "'");
        if (version == -1)
        {
          def.initialize(this);

          db = getDatabase();
          // The row is inserted without a version and then updated to set it.
          db.execSQL("INSERT INTO VRUModel_model (prefix) VALUES ('" + def.getType().toString() + "')");

          db.execSQL("UPDATE VRUModel_model SET version=" + def.getVersion() + " WHERE prefix='" + def.getType().toString() + "'");

          if (maxVersion > 0) {
            def.getVersion();
          }
        }
        else if (version != def.getVersion()) {
          assert (version < def.getVersion());
          def.getVersion();
          return false;
        }
      }
    } catch (SQLiteException e) {
      return ok;
    }
    ok = reserveIdRangeLocked();
    return ok;
  }

  /**
   * Marks the object deleted, drops it from the cache and deletes its VRUModel_object row at once,
   * outside any transaction here. An object without an id is only marked, and the call returns
   * false.
   */
  public final boolean remove(ModelObject obj) {
    obj.markDeleted();
    boolean ok = false;
    if (obj.getId() == 0) {
      ok = false;
    } else {
      this.lock.lock();
      this.cache.remove(Integer.valueOf(obj.getId()));
      this.lock.unlock();
      ok = obj.delete(this);
    }
    return ok;
  }

  /**
   * Writes a VRUModel_object row typed '_Model_array' for a fresh id without caching any object;
   * findById returns null for such ids.
   */
  public final int newArrayObject()
  {
    int id = nextId();
    if (id == 0) {
      assert (false);
      return 0;
    }
    getDatabase().execSQL("INSERT INTO VRUModel_object (iid, type) VALUES (" + id + ", '_Model_array')");

    return id;
  }

  /**
   * Drops every cached instance, including unsaved ones; later findById calls load fresh instances
   * from the database.
   */
  public final void clearCache()
  {
    this.lock.lock();
    this.cache.clear();
    this.lock.unlock();
  }

  /**
   * Persists all cached objects in one transaction and follows the same waiting and main-thread
   * rule as save, posting a DeferredFlushTask on the main thread.
   */
  public final boolean flush()
  {
    SQLiteDatabase db = getDatabase();

    while (db.inTransaction())
    {
      if (Thread.currentThread() == Looper.getMainLooper().getThread())
      {
        assert (false) : "attempting database access on UI thread";
        try {
          Thread.sleep(20L); } catch (InterruptedException e) {
        }
        new Handler().postDelayed(new DeferredFlushTask(this), 20L);
        return true;
      }

      try
      {
        Thread.sleep(20L); } catch (InterruptedException e) {
      }
    }
    assert (!db.inTransaction());
    db.beginTransaction();
    boolean ok = false;
    ArrayList<ModelObject> inserted = new ArrayList();
    ArrayList<ModelObject> updated = new ArrayList();
    try {
      do {
        // Cleared before each pass, so only registrations made during that pass force another one.
        this.dirty = false;
        ok = flushPending(inserted, updated); } while ((ok) && (this.dirty));

      if (ok)
        db.setTransactionSuccessful(); 
    }
    catch (SQLiteException e) {
      ok = false;
    }
    finally {
      db.endTransaction();
    }
    if (!ok) {
      // The rollback undid the writes of every pass, so those objects stay pending.
      for (ModelObject obj : inserted) obj.setId(obj.getId());
      for (ModelObject obj : updated) obj.markModified();
    }

    return ok;
  }
}
