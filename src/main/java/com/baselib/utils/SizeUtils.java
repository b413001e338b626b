package com.baselib.utils;

import java.util.Locale;

public class SizeUtils {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /** A size in bytes for people: "512 B", "1.50 KB", "12.00 MB" (1 KB = 1024 B). */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < UNITS.length - 1);
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }
}
