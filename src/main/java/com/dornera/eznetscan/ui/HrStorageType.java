/*
 * Maps integer storage type codes to named constants through a lookup table filled once when the
 * enum class loads, and prints each constant without its first two letters.
 */
package com.dornera.eznetscan.ui;

import java.util.EnumSet;
import java.util.Map;
import java.util.TreeMap;

enum HrStorageType {
    hrStorageUndefined(0),
    hrStorageOther(1),
    hrStorageRam(2),
    hrStorageVirtualMemory(3),
    hrStorageFixedDisk(4),
    hrStorageRemovableDisk(5),
    hrStorageFloppyDisk(6),
    hrStorageCompactDisc(7),
    hrStorageRamDisk(8),
    hrStorageFlashMemory(9),
    hrStorageNetworkDisk(10);

    private int code;

    private HrStorageType(int code) {
        this.code = code;
    }

    private static final Map codeMap = new TreeMap();

    static {
        for (HrStorageType s : EnumSet.allOf(HrStorageType.class))
            codeMap.put(s.code, s);

    }

    public static HrStorageType fromCode(int code) {
        // An unknown code returns null; for example fromCode(4) gives hrStorageFixedDisk, whose
        // toString is "StorageFixedDisk", while fromCode(11) gives null.
        return (HrStorageType) codeMap.get(code);
    }

    // Drops the "hr" prefix from the constant name
    @Override
    public String toString() {
        return super.toString().substring(2);
    }

}
