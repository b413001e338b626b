/*
 * Keeps a running total of cleaned bytes in private shared preferences, adding each size it is
 * given to the stored sum.
 */
package com.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Adds up the bytes that the app has cleaned.
 */
public class CleanStatsUtils {

    static final String PREFS = "clean_stats";

    static final String KEY_CLEANED_SIZE = "cleaned_size";

    public static void addCleanedSize(Context context, long size) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A missing key counts as 0, so the first call stores the size itself; apply() writes to
        // disk in the background.
        prefs.edit().putLong(KEY_CLEANED_SIZE, prefs.getLong(KEY_CLEANED_SIZE, 0) + size).apply();
    }
}
