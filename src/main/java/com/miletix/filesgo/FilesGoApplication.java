/*
 * Hands the application to ResUtils when the process starts, before any activity is created.
 */
package com.miletix.filesgo;

import android.app.Application;

import clean.ResUtils;

public class FilesGoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ResUtils.init(this);
    }
}
