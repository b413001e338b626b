package com.miletix.filesgo.ui.cleaner.appmanager;

import android.app.Activity;
import android.os.Bundle;

import com.baselib.permission.PermissionGroups;
import com.kit.permission.PermissionChecker;

/**
 * The unused-apps screen, the app's start. It hosts {@link AppUninstallFragment} and asks for
 * the storage permissions that the fragment needs before it loads its list.
 */
public class AppManagerActivity extends Activity {

    private static final int REQUEST_PERMISSIONS = 1;

    private AppUninstallFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = AppUninstallFragment.newInstance();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        } else {
            fragment = (AppUninstallFragment) getFragmentManager().findFragmentById(android.R.id.content);
        }
        if (!PermissionChecker.hasPermissions(this, PermissionGroups.REQUIRED)) {
            requestPermissions(PermissionGroups.REQUIRED, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && PermissionChecker.hasPermissions(this, PermissionGroups.REQUIRED)) {
            fragment.loadData();
        }
    }

    /** Builds the screen anew, so that it loads again from the start. */
    public static void restart(Activity activity) {
        activity.recreate();
    }
}
