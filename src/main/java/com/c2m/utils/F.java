/*
 * Stores named string, int and byte-array values in one MIDP record store, one record per name,
 * laid out as the name's bytes, a zero byte, then the value's bytes. The static helpers work
 * through a single instance. Its save replaces the first record that matches the name, and its
 * load returns that record. Matching runs through matches, which reads the key that search sets.
 */
package com.c2m.utils;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class F implements RecordFilter {

    public static String RES = "";
    public static String LANG = "";
    public static String SEQUEL = "";
    public static int SEQUEL_NO = 0;

    public static String load(String name) {
        return instance.loadString(name.getBytes());
    }

    public static void save(String name, String value) {
        instance.save(name.getBytes(), value.getBytes());
    }

    public static byte[] loadBytes(String name) {
        byte[] nm = name.getBytes();
        byte[] bts = instance.load(nm);
        byte[] res = null;

        if (bts != null) {
            // For example, name "ab" with value {7,8} is stored as {'a','b',0,7,8}; skipping the
            // three prefix bytes leaves {7,8}.
            res = new byte[bts.length - nm.length - 1];
            System.arraycopy(bts, nm.length + 1, res, 0, res.length);
        }

        return res;
    }

    public static void saveBytes(String name, byte[] value) {
        instance.save(name.getBytes(), value);
    }

    public static int loadInt(String name) {
        try {
            return Integer.parseInt(load(name));
        } catch (Exception e) {
            // A missing name makes load return null, and parseInt(null) throws, so absent and
            // unparseable values both read back as Integer.MIN_VALUE.
            return Integer.MIN_VALUE;
        }
    }

    public static void saveInt(String name, int value) {
        save(name, "" + value);
    }

    /**
     * Reading any static field of F, as C does with RES and LANG, initialises the class and so
     * opens the store.
     */
    private static final F instance = new F();
    // Record store description
    private final RecordStore recordStore;
    private static final String RSNAME = "C2MRS";

    private F() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(RSNAME, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
            // If opening fails, the store is deleted, losing every saved value, and then opened
            // once more.
            try {
                RecordStore.deleteRecordStore(RSNAME);
                rs = RecordStore.openRecordStore(RSNAME, true);
            } catch (RecordStoreException e1) {
                e1.printStackTrace();
            }
        }
        recordStore = rs;
    }

    private byte[] load(byte[] name) {
        try {
            RecordEnumeration re = search(name);
            byte[] record = re.hasNextElement() ? re.nextRecord() : null;
            re.destroy();
            return record;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String loadString(byte[] name) {
        byte[] arr = load(name);
        return arr != null ? new String(arr, name.length + 1, arr.length - name.length - 1) : null;
    }

    public void save(byte[] name, byte[] value) {
        try {
            RecordEnumeration re = search(name);
            if (re.hasNextElement()) {
                // Removing the old record before adding the new one stops a name from piling up
                // records, since load reads only the first match.
                recordStore.deleteRecord(re.nextRecordId());
            }
            re.destroy();

            byte[] arr = new byte[name.length + value.length + 1];
            System.arraycopy(name, 0, arr, 0, name.length);
            arr[name.length] = 0;
            System.arraycopy(value, 0, arr, name.length + 1, value.length);
            recordStore.addRecord(arr, 0, arr.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
    private byte[] searchKey;

    // Synchronizing because encompases state of RecordFilter
    private synchronized RecordEnumeration search(byte[] key) throws RecordStoreNotOpenException {
        // searchKey is the state that matches reads. Setting it and building the enumeration
        // happen under one lock, so concurrent searches do not swap keys midway.
        searchKey = key;
        return recordStore.enumerateRecords(this, null, false);
    }

    public boolean matches(byte[] candidate) {
        if (searchKey == null || candidate == null || candidate.length <= searchKey.length) {
            return false;
        }

        for (int i = 0; i < searchKey.length; i++) {
            if (searchKey[i] != candidate[i]) {
                return false;
            }
        }
        // Requiring a zero byte right after the key stops "ab" from matching the record stored for
        // "abc".
        return candidate[searchKey.length] == 0;
    }
}
