/*
 * Reads the total and available byte counts of the file system that holds the data directory, and
 * returns them wrapped in a StorageInfo.
 */
package com.baselib.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * The device's storage space.
 */
public class StorageUtils {

    public static class Space {

        public long total;

        public long free;
    }

    public static class StorageInfo {

        /** The internal storage, where apps keep their data. */
        public Space internal;
    }

    public static StorageInfo getStorageInfo(Context context) {
        // StatFs reports on the whole file system under the path, not only on the files inside
        // that directory.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        StorageInfo info = new StorageInfo();
        info.internal = new Space();
        info.internal.total = stat.getTotalBytes();
        // Available bytes are those a normal app may use, so this can be less than the raw free
        // space.
        info.internal.free = stat.getAvailableBytes();
        return info;
    }
}
