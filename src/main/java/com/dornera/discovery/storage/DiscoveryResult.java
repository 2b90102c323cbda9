/*
 * Persists a discovery result as a VNSDiscoveryResult row whose components column holds an array
 * id, with one VRUModel_array row per member pairing that array id with a component id. insert
 * creates a row with only IID. update writes the timestamp, allocates the array id on first use or
 * clears the old members, then registers each unsaved or changed component and adds its member
 * row. load reads members back 30 per query and resolves each id through findById into the list
 * that addComponent appends to.
 */
package com.dornera.discovery.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.model.ModelType;

import java.util.LinkedList;

public final class DiscoveryResult extends ModelObject {

    /**
     * Created on the first addComponent, so it stays null for a result with no components; update
     * treats null as an empty list.
     */
    private LinkedList<ModelObject> components;
    private long timeStamp;

    public DiscoveryResult() {
        super(ModelType.VNSDiscoveryResult);
    }

    public DiscoveryResult(int id) {
        super(ModelType.VNSDiscoveryResult, id);
    }

    @Override
    public ModelType getType() {
        return ModelType.VNSDiscoveryResult;
    }

    public static boolean createTable(ModelDatabase database) {

        database.getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS VNSDiscoveryResult (" + "  IID INTEGER PRIMARY KEY "
                        + "UNIQUE ON CONFLICT IGNORE " + ", components INT," + " timeStamp REAL" + ")");
        return true;
    }

    /**
     * Duplicates are not checked, and load appends to whatever the list already holds rather than
     * replacing it.
     */
    public void addComponent(DiscoveredNetworkComponent component) {
        if (components == null) {
            components = new LinkedList<ModelObject>();
        }
        components.add(component);
        markModified();
    }

    @Override
    public boolean load(ModelDatabase database) {
        boolean status = false;

        if (getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            Cursor cursor = db.query("VNSDiscoveryResult", new String[] { "components", "timeStamp" }, "IID=?",
                    new String[] { Integer.toString(getId()) }, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    // The column holds an array id, not a count; 0 or less means no array was
                    // allocated, so no member rows are read.
                    int componentsArray = cursor.getInt(0);

                    if (componentsArray > 0) {
                        boolean hasMore = true;
                        int start = 0, count;

                        // read the array members in pages of 30
                        do {
                            Cursor memberCursor = db.query("VRUModel_array", new String[] { "object" }, "array=?",
                                    new String[] { Integer.toString(componentsArray) }, null, null, null, start + ", 30");
                            if (memberCursor != null) {
                                if ((count = memberCursor.getCount()) > 0 && memberCursor.moveToFirst()) {
                                    // Ids are copied out and the member cursor closed before
                                    // findById runs, so no member cursor is open while components
                                    // are resolved.
                                    int componentIds[] = new int[count];
                                    for (int i = 0; i < count; i++) {
                                        componentIds[i] = memberCursor.getInt(0);
                                        memberCursor.moveToNext();
                                    }
                                    memberCursor.close();

                                    for (int i = 0; i < count; i++) {
                                        DiscoveredNetworkComponent component = (DiscoveredNetworkComponent) database
                                                .findById(componentIds[i]);
                                        // Ids for which findById returns null are skipped.
                                        if (component != null && component instanceof DiscoveredNetworkComponent) {
                                            addComponent(component);
                                        }
                                    }
                                } else {
                                    memberCursor.close();
                                }
                                start += 30;
                                // A full page means more may follow: 65 members load as pages of
                                // 30, 30 and 5, and the short page ends the loop; with exactly 60,
                                // a third query returns no rows, count becomes 0 and the loop
                                // stops.
                                hasMore = count == 30;
                            } else { 
                                if(memberCursor != null && !memberCursor.isClosed()) {
                                    memberCursor.close();
                                }
                                hasMore = false;
                            }
                        } while (hasMore);
                    }
                    // The outer cursor stays open through the paging so column 1 can still be read
                    // here.
                    timeStamp = cursor.getLong(1);

                    cursor.close();

                    status = true;
                } else {
                    cursor.close();
                }
            }
        }
        return status;
    }

    @Override
    public boolean update(ModelDatabase database) {
        // An id of 0 means the object was never inserted, so nothing is written and false is
        // returned.
        if (getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            ContentValues values = new ContentValues();

            values.put("timeStamp", timeStamp);
            // The timestamp is written before the array steps, so it is kept even if a later step
            // returns false.
            db.update("VNSDiscoveryResult", values, "IID=" + getId(), null);

            Cursor cursor = db.query("VNSDiscoveryResult", new String[] { "components" }, "IID=?",
                    new String[] { Integer.toString(getId()) }, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int componentsArray = cursor.getInt(0);
                    cursor.close();

                    // A stored 0 means no array yet: a new array id is requested and written back,
                    // and failing to get one or to update exactly one row returns false.
                    if (componentsArray == 0) {
                        componentsArray = database.newArrayObject();
                        if (componentsArray != 0) {

                            values.clear();
                            values.put("components", componentsArray);
                            if (db.update("VNSDiscoveryResult", values, "IID=" + getId(), null) != 1) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        // All old member rows are removed first so the stored array ends up
                        // matching the current list, including members dropped from it.
                        if (db.delete("VRUModel_array", "array=" + componentsArray, null) < 0) {
                            return false;
                        }
                    }

                    // A null list writes no members, which after the delete above leaves the array
                    // empty.
                    for (int i = 0, componentCount = components == null ? 0 : components.size(); i < componentCount; i++) {
                        ModelObject object = components.get(i);

                        // A failed register stops the update with false, leaving the member rows
                        // written so far in place.
                        if (object.getId() == 0 || object.hasChanges()) {
                            if (!database.register(object)) {
                                return false;
                            }
                        }

                        // A component still at id 0 or below after registration cannot be linked,
                        // so update returns false.
                        if (object.getId() > 0) {
                            values.clear();

                            values.put("array", componentsArray);
                            values.put("object", object.getId());

                            // insert returns -1 on error, which ends the update with false;
                            // earlier member rows remain.
                            if (db.insert("VRUModel_array", null, values) == -1) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                } else {
                    cursor.close();
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean insert(ModelDatabase database) {
        boolean status = false;

        // The IID row is written only after the base insert succeeds with a nonzero id; components
        // and timeStamp stay empty until update.
        if (super.insert(database) && getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            ContentValues values = new ContentValues();

            values.put("IID", getId());
            db.insert("VNSDiscoveryResult", null, values);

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
            db.delete("VNSDiscoveryResult", "IID=" + getId(), null);

            status = true;
        }
        return status;
    }

}
