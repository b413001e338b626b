/*
 * Robolectric tests of the app-uninstall screen of AppManagerActivity. Before each test, four fake
 * apps are installed: never used, used long ago, used 10 days ago and used yesterday. Most tests
 * then call start, which sets usage access, grants storage permissions, builds the activity and
 * waits for its background scan. The tests drive the screen through sort and reload broadcasts,
 * check-box taps, row taps and package-removal broadcasts. They compare the rendered rows, button
 * text, check levels, toasts, started intents and shared preferences. After each test, the
 * activity built by the controller is torn down.
 */
package com.miletix.filesgo.ui.cleaner.appmanager;

import static com.miletix.filesgo.TestDevice.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import clean.AppDetailDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUninstallScreenTest {

    /**
     * 1024 * 1024 = 1,048,576 fits in an int, and because MB is a long, products such as 30 * MB
     * are computed as long.
     */
    private static final long MB = 1024 * 1024;

    private Application app;

    private ActivityController<AppManagerActivity> controller;

    /**
     * All times are relative to now. Old Game (never used) and Notes (used 40 days ago) count as
     * unused, Recipes (used 10 days ago) as rarely used, and Maps (used yesterday) as neither.
     * Shown sizes are APK plus data: 40, 6, 10 and 55 MB.
     */
    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Unused: installed long ago, not used for 30 days or never.
        TestDevice.installApp("com.test.game", "Old Game", 30 * MB, 10 * MB, now - 200 * DAY, 0);
        TestDevice.installApp("com.test.notes", "Notes", 5 * MB, MB, now - 100 * DAY, now - 40 * DAY);
        // Rarely used: last used 10 days ago.
        TestDevice.installApp("com.test.recipes", "Recipes", 8 * MB, 2 * MB, now - 90 * DAY, now - 10 * DAY);
        // In use: neither list.
        TestDevice.installApp("com.test.maps", "Maps", 50 * MB, 5 * MB, now - 300 * DAY, now - DAY);
    }

    @After
    public void closeScreen() {
        // The controller stays null only when a test fails before building an activity, so the
        // null check guards against teardown errors in that case.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Access and grants are set before setup so the first scan already sees them.
     */
    private AppManagerActivity start(boolean usageAccess) {
        TestDevice.setUsageAccess(usageAccess);
        TestDevice.grantStoragePermissions();
        controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        waitForList();
        return controller.get();
    }

    private void waitForList() {
        // Loading is done when either the uninstall button or the empty layout becomes visible,
        // whichever the scan result leads to.
        TestDevice.idleUntil(() -> isShown(R.id.fragment_app_uninstall_clean_btn) || isShown(R.id.fragment_app_uninstall_noapk_ll));
    }

    private boolean isShown(int id) {
        return controller.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String buttonText() {
        return ((TextView) controller.get().findViewById(R.id.fragment_app_uninstall_clean_btn)).getText().toString();
    }

    private List<String> rows() {
        List<String> rows = TestDevice.shownRows(controller.get());
        // Strips everything from two spaces followed by "Last used" or "Installed" to the end of a
        // row, so expectations do not depend on today's date. For example, a row ending in "10.00
        // MB  Last used: ..." keeps only up to "10.00 MB".
        rows.replaceAll(row -> row.replaceAll("  (Last used|Installed).*", ""));
        return rows;
    }

    /** The laid-out row at an adapter position, as the user sees it. */
    private View row(int position) {
        // Idling first lets the RecyclerView apply pending adapter changes and lay out, so a
        // holder exists for the position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.fragment_app_uninstall_rv);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The check box of a header or an app row. */
    private ImageView checkBox(int position) {
        View row = row(position);
        View group = row.findViewById(R.id.item_app_group_check);
        // Header rows hold item_app_group_check and app rows hold item_app_child_check, so the
        // group id is tried first.
        return (ImageView) (group != null ? group : row.findViewById(R.id.item_app_child_check));
    }

    private void tapCheck(int position) {
        checkBox(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shownCheckLevel(int position) {
        // As the assertions below show, level 101 is unchecked, 102 is checked and 103 is a partly
        // checked group.
        return checkBox(position).getDrawable().getLevel();
    }

    private void sendBroadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idling delivers the broadcast before the test reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStartedActivity() {
        // Each call consumes one started intent, so tests call it once ahead of time to drain
        // earlier launches before checking a specific one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withUsageAccessListsRarelyUsedThenUnusedApps() {
        // Rarely used apps come before unused apps. The button shows no size and is disabled while
        // nothing is checked.
        start(true);
        assertEquals(Arrays.asList(
                "== Rarely used apps (1)",
                "   Recipes | 10.00 MB",
                "== Unused apps (2)",
                "   Old Game | 40.00 MB",
                "   Notes | 6.00 MB"), rows());
        assertFalse(isShown(R.id.fragment_app_uninstall_usage_guide));
        assertEquals("Uninstall", buttonText());
        assertFalse(controller.get().findViewById(R.id.fragment_app_uninstall_clean_btn).isEnabled());
    }

    @Test
    public void withoutUsageAccessListsAllAppsAndShowsTheGuide() {
        // Without usage access there is one "All apps" group of all four apps, listed here as 55,
        // 40, 10 and 6 MB.
        start(false);
        assertEquals(Arrays.asList(
                "== All apps (4)",
                "   Maps | 55.00 MB",
                "   Old Game | 40.00 MB",
                "   Recipes | 10.00 MB",
                "   Notes | 6.00 MB"), rows());
        assertTrue(isShown(R.id.fragment_app_uninstall_usage_guide));
        // The raw row is read here because rows() strips the "Installed" part.
        assertTrue(TestDevice.shownRows(controller.get()).get(1).contains("Installed: "));
    }

    @Test
    public void withUsageAccessAndNothingIdleListsAllAppsWithoutTheGuide() {
        // Only Maps, used yesterday, remains, so nothing is idle and it appears under "All apps"
        // even though usage access is granted.
        shadowOf(app.getPackageManager()).deletePackage("com.test.game");
        shadowOf(app.getPackageManager()).deletePackage("com.test.notes");
        shadowOf(app.getPackageManager()).deletePackage("com.test.recipes");
        start(true);
        assertEquals(Arrays.asList("== All apps (1)", "   Maps | 55.00 MB"), rows());
        assertFalse(isShown(R.id.fragment_app_uninstall_usage_guide));
    }

    @Test
    public void withNoAppsShowsTheEmptyLayout() {
        for (String name : new String[]{"com.test.game", "com.test.notes", "com.test.recipes", "com.test.maps"}) {
            shadowOf(app.getPackageManager()).deletePackage(name);
        }
        start(true);
        // The empty layout replaces both the button and the progress view.
        assertTrue(isShown(R.id.fragment_app_uninstall_noapk_ll));
        assertFalse(isShown(R.id.fragment_app_uninstall_clean_btn));
        assertFalse(isShown(R.id.empty_progress));
    }

    @Test
    public void asksForStoragePermissionsAndLoadsOnceTheyAreGranted() {
        // Storage permissions are not granted before setup, so the activity asks for
        // PermissionGroups.REQUIRED and leaves the adapter empty.
        TestDevice.setUsageAccess(true);
        controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        AppManagerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(com.baselib.permission.PermissionGroups.REQUIRED), Arrays.asList(asked));
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.fragment_app_uninstall_rv).getAdapter().getItemCount());

        TestDevice.grantStoragePermissions();
        // new int[] is all zeros, which equals PERMISSION_GRANTED for every permission asked.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[asked.length]);
        waitForList();
        assertEquals("== Rarely used apps (1)", rows().get(0));
    }

    @Test
    public void sortBroadcastResortsEverySection() {
        start(true);
        // The same intent is reused, and each putExtra replaces the previous sort_type. Rows 3 and
        // 4 are the unused section; Recipes stays alone at row 1.
        Intent sort = new Intent("SORT_LIST_DATA_FRAGMENT1");
        // Type 2 puts Notes (6 MB) before Old Game (40 MB).
        sendBroadcast(sort.putExtra("sort_type", 2));
        assertEquals(Arrays.asList("   Notes | 6.00 MB", "   Old Game | 40.00 MB"), rows().subList(3, 5));
        // 0: most recently used first; the never-used game is last.
        sendBroadcast(sort.putExtra("sort_type", 0));
        assertEquals(Arrays.asList("   Notes | 6.00 MB", "   Old Game | 40.00 MB"), rows().subList(3, 5));
        // 3 keeps the order as it is.
        sendBroadcast(sort.putExtra("sort_type", 3));
        assertEquals(Arrays.asList("   Notes | 6.00 MB", "   Old Game | 40.00 MB"), rows().subList(3, 5));
        // 4: least recently used first.
        sendBroadcast(sort.putExtra("sort_type", 4));
        assertEquals(Arrays.asList("   Old Game | 40.00 MB", "   Notes | 6.00 MB"), rows().subList(3, 5));
        // Type 2 restores Notes first, so the type-1 check below proves a change of order.
        sendBroadcast(sort.putExtra("sort_type", 2));
        // 1: largest first.
        sendBroadcast(sort.putExtra("sort_type", 1));
        assertEquals(Arrays.asList("   Old Game | 40.00 MB", "   Notes | 6.00 MB"), rows().subList(3, 5));
        assertEquals("   Recipes | 10.00 MB", rows().get(1));
    }

    @Test
    public void sortByDateWithoutUsageAccessUsesTheInstallDates() {
        // The install dates are 90, 100, 200 and 300 days ago, so Recipes, Notes, Old Game, Maps
        // is the most recent install first.
        start(false);
        sendBroadcast(new Intent("SORT_LIST_DATA_FRAGMENT1").putExtra("sort_type", 0));
        assertEquals(Arrays.asList("   Recipes | 10.00 MB", "   Notes | 6.00 MB", "   Old Game | 40.00 MB",
                "   Maps | 55.00 MB"), rows().subList(1, 5));
    }

    @Test
    public void reloadBroadcastScansAgain() {
        start(true);
        // Radio, installed 50 days ago and never used, joins the unused section.
        TestDevice.installApp("com.test.radio", "Radio", 3 * MB, 0, System.currentTimeMillis() - 50 * DAY, 0);
        sendBroadcast(new Intent("WILL_RELOAD_DATA"));
        // The rescan runs off the main thread. Six rows means two headers plus four apps.
        TestDevice.idleUntil(() -> rows().size() == 6);
        assertEquals("== Unused apps (3)", rows().get(2));
        assertTrue(rows().contains("   Radio | 3.00 MB"));
    }

    @Test
    public void checkBoxesSetGroupAndItemStatesAndTheSelectedSize() {
        start(true);
        // Rows: 0 rarely header, 1 Recipes, 2 unused header, 3 Old Game (40 MB), 4 Notes (6 MB).
        tapCheck(2);
        assertEquals(102, shownCheckLevel(2));
        assertEquals(102, shownCheckLevel(3));
        assertEquals(102, shownCheckLevel(4));
        assertEquals("Uninstall 46.00 MB", buttonText());
        assertTrue(controller.get().findViewById(R.id.fragment_app_uninstall_clean_btn).isEnabled());

        // Unchecking Notes leaves the group partly checked (103) and 40 MB selected.
        tapCheck(4);
        assertEquals(103, shownCheckLevel(2));
        assertEquals(101, shownCheckLevel(4));
        assertEquals("Uninstall 40.00 MB", buttonText());

        // A partial group's box unchecks all of it.
        tapCheck(2);
        assertEquals(101, shownCheckLevel(2));
        assertEquals(101, shownCheckLevel(3));
        assertEquals("Uninstall", buttonText());

        // Recipes alone checks its one-app group fully: 10 MB. Adding Old Game gives 50 MB with
        // its group partial, and Notes completes that group. Dropping Recipes leaves 40 + 6 = 46
        // MB.
        tapCheck(1);
        assertEquals(102, shownCheckLevel(0));
        assertEquals("Uninstall 10.00 MB", buttonText());
        tapCheck(3);
        assertEquals(103, shownCheckLevel(2));
        assertEquals("Uninstall 50.00 MB", buttonText());
        tapCheck(4);
        assertEquals(102, shownCheckLevel(2));
        tapCheck(1);
        assertEquals(101, shownCheckLevel(0));
        assertEquals("Uninstall 46.00 MB", buttonText());
    }

    @Test
    public void uninstallRemovesTheSelectedAppsOneAfterAnother() {
        start(true);
        tapCheck(2);
        nextStartedActivity();
        // Only one uninstall is launched at a time, starting with Old Game. The next starts after
        // the removal broadcast.
        controller.get().findViewById(R.id.fragment_app_uninstall_clean_btn).performClick();
        Intent uninstall = nextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.test.game", uninstall.getDataString());

        // The shadow package manager removes nothing on its own, so the test deletes the package
        // and sends the removal broadcast itself.
        shadowOf(app.getPackageManager()).deletePackage("com.test.game");
        sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.game")));
        assertEquals(Arrays.asList("== Rarely used apps (1)", "   Recipes | 10.00 MB", "== Unused apps (1)",
                "   Notes | 6.00 MB"), rows());
        // The freed size is Old Game's 40 MB. The selection drops to Notes' 6 MB, and Notes'
        // uninstall is launched next.
        assertEquals("40.00 MB freed", ShadowToast.getTextOfLatestToast());
        assertEquals("Uninstall 6.00 MB", buttonText());
        assertEquals("package:com.test.notes", nextStartedActivity().getDataString());

        shadowOf(app.getPackageManager()).deletePackage("com.test.notes");
        sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.notes")));
        assertEquals(Arrays.asList("== Rarely used apps (1)", "   Recipes | 10.00 MB"), rows());
        // With no checked app left, nothing further is launched.
        assertNull(nextStartedActivity());
        assertEquals("Uninstall", buttonText());
        // Both removals add up in clean_stats: 40 + 6 = 46 MB. Each removed package is also
        // recorded in uninstall_records.
        assertEquals(46 * MB, app.getSharedPreferences("clean_stats", 0).getLong("cleaned_size", 0));
        assertTrue(app.getSharedPreferences("uninstall_records", 0).contains("com.test.game"));
        assertTrue(app.getSharedPreferences("uninstall_records", 0).contains("com.test.notes"));
    }

    @Test
    public void removalOfAnAppNotListedChangesNothing() {
        start(true);
        tapCheck(1);
        // A package not in the list leaves the rows, the cleaned total and the selection as they
        // were.
        sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other.app")));
        assertEquals(5, rows().size());
        assertEquals(0, app.getSharedPreferences("clean_stats", 0).getLong("cleaned_size", 0));
        assertEquals("Uninstall 10.00 MB", buttonText());
    }

    @Test
    public void removalOfAnUncheckedListedAppKeepsTheSelectedSize() {
        start(true);
        tapCheck(1);
        shadowOf(app.getPackageManager()).deletePackage("com.test.notes");
        // Notes' row goes, but the checked Recipes keeps the selection at 10 MB.
        sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.notes")));
        assertEquals(4, rows().size());
        assertEquals("Uninstall 10.00 MB", buttonText());
    }

    @Test
    public void tappingAnAppOpensItsDetails() {
        start(true);
        row(1).performClick();
        AppDetailDialog dialog = (AppDetailDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Recipes", ((TextView) dialog.findViewById(R.id.dialog_app_detail_title)).getText().toString());
        String message = ((TextView) dialog.findViewById(R.id.dialog_app_detail_message)).getText().toString();
        // The message lines are, in order: APK size, data size, version, last used date and
        // install date. The dates are matched by pattern only.
        String[] lines = message.split("\n");
        assertEquals("APK size: 8.00 MB", lines[0]);
        assertEquals("Data size: 2.00 MB", lines[1]);
        assertEquals("Version: 1.0", lines[2]);
        assertTrue(lines[3], lines[3].matches("Last used: \\d{4}-\\d\\d-\\d\\d"));
        assertTrue(lines[4], lines[4].matches("Installed: \\d{4}-\\d\\d-\\d\\d"));
        assertEquals(View.VISIBLE, dialog.getIconView().getVisibility());
        assertTrue(dialog.getIconView().getDrawable() != null);

        dialog.findViewById(R.id.dialog_app_detail_negative).performClick();
        assertFalse(dialog.isShowing());

        // Tapping the row again opens a new dialog instance rather than reshowing the closed one.
        row(1).performClick();
        AppDetailDialog second = (AppDetailDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, second);
        nextStartedActivity();
        // The positive button closes the dialog and opens the system's app-details page for the
        // package.
        second.findViewById(R.id.dialog_app_detail_positive).performClick();
        assertFalse(second.isShowing());
        Intent details = nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.test.recipes", details.getDataString());
    }

    @Test
    public void grantingUsageAccessFromTheGuideRestartsTheScreenWithUsageSections() {
        start(false);
        Activity first = controller.get();
        first.findViewById(R.id.fragment_app_uninstall_usage_guidebtn).performClick();
        // Advances the main looper clock by 100 ms so work the guide button posts with a delay
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStartedActivity().getAction());

        // The user allows usage access on the system's page.
        TestDevice.setUsageAccess(true);
        // Once the app-op is allowed and the looper idles, the controller holds a new activity
        // instance. That new screen rescans and shows the usage sections without the guide.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, controller.get());
        waitForList();
        assertEquals("== Rarely used apps (1)", rows().get(0));
        assertFalse(isShown(R.id.fragment_app_uninstall_usage_guide));
    }
}
