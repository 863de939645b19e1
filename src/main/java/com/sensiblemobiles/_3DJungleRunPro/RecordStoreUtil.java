/*
 * Keeps string values under string keys, with one record store per key and the value in record 1.
 * Both methods open with create set to true and close the store again, so reading an unknown key
 * leaves an empty store behind and returns "". Store errors are printed and otherwise ignored.
 */
package com.sensiblemobiles._3DJungleRunPro;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreUtil {
    // each key is a record store holding its value as record 1; "" when nothing is stored
    public static String read(String key) {
        String value = "";
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() > 0) {
                // Bytes are decoded with the platform default charset, the same one write uses
                // with getBytes.
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static void write(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                // The first record added to a newly created store gets id 1, which is the id read
                // and setRecord use.
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
