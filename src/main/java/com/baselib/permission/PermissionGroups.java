package com.baselib.permission;

import android.Manifest;
import android.os.Build;

public class PermissionGroups {

    /** The storage permissions that the app needs: the media ones from Android 13 on. */
    public static final String[] REQUIRED = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
