package clean;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.baselib.utils.UsageStatsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans the user-installed apps (not this one) for the unused-apps screen: their sizes from
 * StorageStatsManager, their last use from UsageStatsManager (when usage access is granted) and
 * their install time. The scan runs off the main thread; the listener hears of it on the main
 * thread.
 */
public class AppUsageManager {

    public interface Listener {

        void onStart();

        void onProgress(AppUsageInfo packageInfo);

        void onFinish(List<AppUsageInfo> removePackageInfos);
    }

    private static AppUsageManager instance;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final List<AppUsageInfo> appList = new ArrayList<>();

    private List<AppUsageInfo> rarelyUsedApps = new ArrayList<>();

    private Listener listener;

    private AppUsageManager(Context context) {
        this.context = context;
    }

    /** One manager for each application context. */
    public static synchronized AppUsageManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppUsageManager(appContext);
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts a scan; called on the main thread, which hears of its start at once. */
    public void startScan() {
        if (listener != null) {
            listener.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppUsageInfo> apps = scan();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        appList.clear();
                        appList.addAll(apps);
                        if (listener != null) {
                            for (AppUsageInfo app : apps) {
                                listener.onProgress(app);
                            }
                            listener.onFinish(getAppList());
                        }
                    }
                });
            }
        });
    }

    private List<AppUsageInfo> scan() {
        PackageManager pm = context.getPackageManager();
        StorageStatsManager storageStats = context.getSystemService(StorageStatsManager.class);
        Map<String, UsageStats> usage = Collections.emptyMap();
        if (UsageStatsUtils.hasUsagePermission(context)) {
            UsageStatsManager usageStats = context.getSystemService(UsageStatsManager.class);
            usage = usageStats.queryAndAggregateUsageStats(0, System.currentTimeMillis());
        }
        List<AppUsageInfo> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppUsageInfo app = new AppUsageInfo();
            app.packageName = info.packageName;
            app.installTime = info.firstInstallTime;
            UsageStats stats = usage.get(info.packageName);
            app.lastUsedTime = stats == null ? 0 : stats.getLastTimeUsed();
            try {
                StorageStats sizes = storageStats.queryStatsForPackage(appInfo.storageUuid,
                        info.packageName, Process.myUserHandle());
                app.apkSize = sizes.getAppBytes();
                // The data bytes include the cache.
                app.dataSize = sizes.getDataBytes();
            } catch (Exception e) {
                // Sizes that cannot be read stay 0.
            }
            app.totalSize = app.apkSize + app.dataSize;
            apps.add(app);
        }
        return apps;
    }

    /** The apps that the last scan found, less those removed since. */
    public List<AppUsageInfo> getAppList() {
        return new ArrayList<>(appList);
    }

    public void setRarelyUsedApps(List<AppUsageInfo> rarelyUsedApps) {
        this.rarelyUsedApps = rarelyUsedApps;
    }

    /** The rarely used apps of the last classification, offered for uninstall. */
    public List<AppUsageInfo> getUninstallList() {
        return rarelyUsedApps;
    }

    public void removePackage(String packageName) {
        for (int i = appList.size() - 1; i >= 0; i--) {
            if (appList.get(i).packageName.equals(packageName)) {
                appList.remove(i);
            }
        }
    }
}
