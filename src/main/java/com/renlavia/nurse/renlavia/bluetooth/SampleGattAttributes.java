package com.renlavia.nurse.renlavia.bluetooth;

import java.util.HashMap;

/**
 * This class includes a small subset of standard GATT attributes for demonstration purposes.
 */
public class SampleGattAttributes {
    /**
     * This map is static and filled only in the static block below. It is not synchronized, so
     * adding entries after startup would need external locking.
     */
    private static HashMap<String, String> attributes = new HashMap<>();
    /**
     * This field is public, static and not final, so any class can reassign it.
     */
    public static String GLU_MEASUREMENT = "0000ffe1-0000-1000-8000-00805f9b34fb";

    static {
        // Sample Services.
        attributes.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");

    }

    /**
     * Looks the UUID up by exact, case-sensitive string match, so an upper-case UUID will not find
     * the lower-case key. A null or unknown UUID returns defaultName, which itself may be null.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
