/*
 * Persists one discovery run as a VNSDiscoveryProcess row keyed by IID, linking to its
 * DiscoveryResult by id. insert lets the base class assign the id and writes a row holding only
 * IID, and update then fills every column, so a new object needs insert before update has a row to
 * change. Setters mark the object modified only when the value differs. load rebuilds the fields
 * from the row and turns the stored result id back into an object through findById.
 */
package com.dornera.discovery.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

public final class DiscoveryProcess extends ModelObject {

    /**
     * Stored in the result column as the result's integer id, or 0 when null.
     */
    private DiscoveryResult result;
    private long startTime;
    private long endTime;
    private String completionStatus;
    private boolean fullScan;
    private String startsFrom;
    private String endsAt;

    public DiscoveryProcess() {
        super(ModelType.VNSDiscoveryProcess);
    }

    public DiscoveryProcess(int id) {
        super(ModelType.VNSDiscoveryProcess, id);
    }

    @Override
    public ModelType getType() {
        return ModelType.VNSDiscoveryProcess;
    }

    public static boolean createTable(ModelDatabase database) {

        database.getDatabase()
                .execSQL("CREATE TABLE IF NOT EXISTS VNSDiscoveryProcess (" + "  IID INTEGER PRIMARY KEY "
                        + "UNIQUE ON CONFLICT IGNORE " + ", result INTEGER," + " startTime REAL," + " endTime REAL,"
                        + " completionStatus TEXT," + " isFullScan INTEGER," + " startsFrom TEXT," + " endsAt TEXT"
                        + ")");
        return true;
    }

    public void setResult(DiscoveryResult result) {
        if (this.result != result) {
            this.result = result;
            markModified();
        }
    }

    public void setStartsFrom(String startsFrom) {
        // The check compares references, so an equal but distinct string still counts as a change
        // and marks the object modified.
        if (this.startsFrom != startsFrom) {
            this.startsFrom = startsFrom;
            markModified();
        }
    }

    public void markFullScan() {
        if (!this.fullScan) {
            this.fullScan = true;
            markModified();
        }
    }

    @Override
    public boolean load(ModelDatabase database) {
        boolean status = false;

        // An id of 0 means no row exists yet, so nothing is queried and false is returned.
        if (getId() != 0) {
            Cursor cursor = database.getDatabase().query(
                    "VNSDiscoveryProcess",
                    new String[] { "result", "startTime", "endTime", "completionStatus", "isFullScan", "startsFrom",
                            "endsAt" }, "IID=?", new String[] { Integer.toString(getId()) }, null, null, null);
            if (cursor != null) {
                // Exactly one row must match; zero or several rows leave the fields untouched and
                // return false, and the cursor is still closed.
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    // findById resolves the stored id, and the returned object is cast to
                    // DiscoveryResult.
                    result = (DiscoveryResult) database.findById(cursor.getInt(0));
                    startTime = cursor.getLong(1);
                    endTime = cursor.getLong(2);
                    completionStatus = cursor.getString(3);
                    // Any stored value other than 1 reads as false; update writes the boolean back
                    // through ContentValues.
                    fullScan = cursor.getInt(4) == 1;
                    startsFrom = cursor.getString(5);
                    endsAt = cursor.getString(6);

                    cursor.close();

                    status = true;
                } else {
                    cursor.close();
                }
            }
        }
        return status;
    }

    public void setEndsAt(String endsAt) {
        if (this.endsAt != endsAt) {
            this.endsAt = endsAt;
            markModified();
        }
    }

    @Override
    public boolean update(ModelDatabase database) {
        boolean status = false;
        if (getId() != 0) {
            // An unsaved result (id 0) or one with changes is passed to register before its id is
            // read for the result column below.
            if (result != null && (result.getId() == 0 || result.hasChanges())) {
                database.register(result);
            }

            SQLiteDatabase db = database.getDatabase();
            ContentValues values = new ContentValues();

            values.put("result", result != null ? result.getId() : 0);
            values.put("startTime", startTime);
            values.put("endTime", endTime);
            values.put("completionStatus", completionStatus);
            values.put("isFullScan", fullScan);
            values.put("startsFrom", startsFrom);
            values.put("endsAt", endsAt);

            // The row is matched by IID alone, and status is true even when no row was updated,
            // for example when insert never ran.
            db.update("VNSDiscoveryProcess", values, "IID=" + getId(), null);
            status = true;
        }
        return status;
    }

    @Override
    public boolean insert(ModelDatabase database) {
        boolean status = false;

        // The IID row is written only if the base insert succeeds and leaves a nonzero id; all
        // other columns stay empty until update.
        if (super.insert(database) && getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            ContentValues values = new ContentValues();

            values.put("IID", getId());
            db.insert("VNSDiscoveryProcess", null, values);

            status = true;
        }
        return status;
    }

    @Override
    public boolean delete(ModelDatabase database) {
        boolean status = false;
        // The table row is removed only after super.delete succeeds and the id is nonzero.
        if (super.delete(database) && getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            db.delete("VNSDiscoveryProcess", "IID=" + getId(), null);

            status = true;
        }
        return status;
    }

}
