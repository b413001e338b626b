/*
 * Parses each app line and installs the app on TestDevice, counting its times back from one fixed
 * now. It then carries out the permission round trip by hand, and waits until the fragment shows
 * either its clean button or its empty layout before it prints what is on screen.
 */
package com.miletix.filesgo;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start command (see README): installs the apps of stubs/apps.txt (or -Dapps=FILE) on the
 * Robolectric device, starts AppManagerActivity as the launcher does, grants the storage
 * permissions that it asks for, and prints what the screen then shows. -Dusage=off starts it
 * without usage access.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        long now = System.currentTimeMillis();
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("apps", "stubs/apps.txt")),
                StandardCharsets.UTF_8);
        for (String line : lines) {
            // Blank lines and lines that start with # are skipped; every other line must have at
            // least six fields separated by |, or the indexing below throws.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            // "never" becomes 0, the same never-used marker that the classifier test uses; a
            // number such as 31 gives now minus 31 days, and any other text makes parseLong throw.
            long lastUsed = f[5].trim().equals("never") ? 0 : now - Long.parseLong(f[5].trim()) * TestDevice.DAY;
            TestDevice.installApp(f[0].trim(), f[1].trim(), Long.parseLong(f[2].trim()), Long.parseLong(f[3].trim()),
                    now - Long.parseLong(f[4].trim()) * TestDevice.DAY, lastUsed);
        }
        // Usage access stays on unless the property is exactly "off"; any other value, or none at
        // all, leaves it on.
        TestDevice.setUsageAccess(!"off".equals(System.getProperty("usage")));

        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        AppManagerActivity activity = controller.get();
        // Reads back the permissions that onCreate requested, instead of naming them here.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        System.out.println("The screen asks for: " + String.join(", ", asked));
        TestDevice.grantStoragePermissions();
        // Robolectric does not answer the request, so the result is delivered by hand with the
        // same request code; new int[n] is all zeros, which equals PERMISSION_GRANTED, and the
        // activity then checks again and finds the grants.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[asked.length]);

        // The clean button and the empty layout are the two end states of the load, so the device
        // idles until one of them is visible.
        TestDevice.idleUntil(() -> activity.findViewById(R.id.fragment_app_uninstall_clean_btn).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.fragment_app_uninstall_noapk_ll).getVisibility() == View.VISIBLE);
        System.out.println("Usage guide shown: " + (activity.findViewById(R.id.fragment_app_uninstall_usage_guide).getVisibility() == View.VISIBLE));
        System.out.println("Empty layout shown: " + (activity.findViewById(R.id.fragment_app_uninstall_noapk_ll).getVisibility() == View.VISIBLE));
        for (String row : TestDevice.shownRows(activity)) {
            System.out.println(row);
        }
        System.out.println("Button: " + ((TextView) activity.findViewById(R.id.fragment_app_uninstall_clean_btn)).getText());
        // Takes the activity through the rest of its lifecycle once the output is printed.
        controller.pause().stop().destroy();
    }
}
