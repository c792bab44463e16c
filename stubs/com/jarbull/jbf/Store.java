/*
 * Stand-in for the maker's com.jarbull.jbf framework, which cannot be had: string keys and values
 * kept in a RecordStore, so that they last between runs.
 */
package com.jarbull.jbf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

public final class Store {
    private final String name;
    private final Hashtable values = new Hashtable();
    private final Hashtable defaults;

    Store(String name, Hashtable defaults) {
        this.name = name;
        this.defaults = defaults;
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                for (int n = in.readInt(); n > 0; n--) {
                    values.put(in.readUTF(), in.readUTF());
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        return (String) values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
        save();
    }

    public void remove(String key) {
        values.remove(key);
        save();
    }

    /** The stored value, or the setting's default while none is stored. */
    public String getSetting(String key) {
        String value = get(key);
        return value != null ? value : (String) defaults.get(key);
    }

    private synchronized void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.size());
            for (Enumeration e = values.keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                out.writeUTF(key);
                out.writeUTF((String) values.get(key));
            }
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
