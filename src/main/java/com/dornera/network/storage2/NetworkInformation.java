/*
 * Stores one network snapshot as a VNINetworkInformation row keyed by IID. insert lets the base
 * class assign the id and writes a row holding only IID, update then writes every field, load
 * reads them back in the same column order, and delete removes the row once the base delete
 * succeeds. Setters mark the object modified only when the new value differs, so repeated
 * identical primitive values leave it unchanged. provider has no setter here and is only filled by
 * load.
 */
package com.dornera.network.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornera.core.ModelDatabase;
import com.dornera.core.ModelObject;
import com.dornera.model.ModelType;

/**
 * Stored snapshot of one network. The field networkType is kept in the column "type", and getName
 * returns name.
 */
public final class NetworkInformation extends ModelObject {

    private String name;
    private String networkType;
    private String provider;
    private String bssid;
    private String dns1;
    private String dns2;
    /**
     * Stored as INTEGER and 0 until set or loaded.
     */
    private int cidr;
    private String netmask;
    private String gatewayAddress;
    /**
     * The column is declared INT; load reads it with getLong and update writes the long back.
     */
    private long discoveryTime;

    public NetworkInformation() {
        super(ModelType.VNINetworkInformation);
    }

    public NetworkInformation(int id) {
        super(ModelType.VNINetworkInformation, id);
    }

    @Override
    public ModelType getType() {
        return ModelType.VNINetworkInformation;
    }

    public static boolean createTable(ModelDatabase database) {

        database.getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS VNINetworkInformation (" + "  IID INTEGER PRIMARY KEY "
                        + "UNIQUE ON CONFLICT IGNORE " + ", name TEXT" + ", type TEXT" + ", provider TEXT"
                        + ", bssid TEXT" + ", dns1 TEXT" + ", dns2 TEXT" + ", cidr INTEGER" + ", netmask TEXT"
                        + ", gatewayAddress TEXT" + ", discoveryTime INT" + ")");
        return true;
    }

    /**
     * Sets networkType, which update writes to the "type" column.
     */
    public void setType(String type) {
        // Strings are compared by reference, so an equal but distinct string still marks the
        // object modified; the other string setters behave the same way.
        if (this.networkType != type) {
            this.networkType = type;
            markModified();
        }
    }

    public void setDiscoveryTime(long discoveryTime) {
        // A primitive comparison, so setting the same time again leaves the modified state
        // unchanged.
        if (this.discoveryTime != discoveryTime) {
            this.discoveryTime = discoveryTime;
            markModified();
        }
    }

    public void setName(String name) {
        if (this.name != name) {
            this.name = name;
            markModified();
        }
    }

    @Override
    public boolean load(ModelDatabase database) {
        boolean status = false;

        // An id of 0 means not inserted yet; the fields keep their current values and false is
        // returned.
        if (getId() != 0) {
            Cursor cursor = database.getDatabase().query(
                    "VNINetworkInformation",
                    new String[] { "name", "type", "provider", "bssid", "dns1", "dns2", "cidr", "netmask",
                            "gatewayAddress", "discoveryTime" }, "IID=?", new String[] { Integer.toString(getId()) },
                    null, null, null);
            if (cursor != null) {
                // Only a single matching row is accepted, and the indexes read below follow the
                // column array in the query, so adding a column means changing both together.
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    networkType = cursor.getString(1);
                    provider = cursor.getString(2);
                    bssid = cursor.getString(3);
                    dns1 = cursor.getString(4);
                    dns2 = cursor.getString(5);
                    cidr = cursor.getInt(6);
                    netmask = cursor.getString(7);
                    gatewayAddress = cursor.getString(8);
                    discoveryTime = cursor.getLong(9);

                    cursor.close();

                    status = true;
                } else {
                    cursor.close();
                }
            }
        }

        return status;
    }

    public void setCidr(int cidr) {
        if (this.cidr != cidr) {
            this.cidr = cidr;
            markModified();
        }
    }

    public void setBssid(String bssid) {
        if (this.bssid != bssid) {
            this.bssid = bssid;
            markModified();
        }
    }

    @Override
    public boolean update(ModelDatabase database) {
        boolean status = false;

        if (getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            ContentValues values = new ContentValues();

            values.put("name", name);
            values.put("type", networkType);
            values.put("provider", provider);
            values.put("bssid", bssid);
            values.put("gatewayAddress", gatewayAddress);
            values.put("dns1", dns1);
            values.put("dns2", dns2);
            values.put("cidr", cidr);
            values.put("netmask", netmask);
            values.put("discoveryTime", discoveryTime);
            // Only the row with this IID is changed, and status is true even if no row matched
            // because insert never ran.
            db.update("VNINetworkInformation", values, "IID=" + getId(), null);

            status = true;
        }
        return status;
    }

    public void setGatewayAddress(String gatewayAddress) {
        if (this.gatewayAddress != gatewayAddress) {
            this.gatewayAddress = gatewayAddress;
            markModified();
        }
    }

    @Override
    public boolean insert(ModelDatabase database) {
        boolean status = false;

        // The row is created only when the base insert succeeds and gives a nonzero id; its other
        // columns stay NULL until update writes them.
        if (super.insert(database) && getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            ContentValues values = new ContentValues();

            values.put("IID", getId());
            db.insert("VNINetworkInformation", null, values);

            status = true;
        }
        return status;
    }

    public void setDns1(String dns1) {
        if (this.dns1 != dns1) {
            this.dns1 = dns1;
            markModified();
        }
    }

    @Override
    public boolean delete(ModelDatabase database) {
        boolean status = false;
        // The table row is removed only after super.delete succeeds and the id is nonzero.
        if (super.delete(database) && getId() != 0) {
            SQLiteDatabase db = database.getDatabase();
            db.delete("VNINetworkInformation", "IID=" + getId(), null);

            status = true;
        }
        return status;
    }

    public void setDns2(String dns2) {
        if (this.dns2 != dns2) {
            this.dns2 = dns2;
            markModified();
        }
    }

    public void setNetmask(String netmask) {
        if (this.netmask != netmask) {
            this.netmask = netmask;
            markModified();
        }
    }

    public String getName() {
        return name;
    }

    public String getBssid() {
        return bssid;
    }

}
