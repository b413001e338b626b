package clean;

/**
 * One installed app as the unused-apps scan found it. Sizes are in bytes, times in milliseconds
 * since the epoch (0 when unknown).
 */
public class AppUsageInfo {

    public String packageName;

    /** The app's own bytes: its APK and code. */
    public long apkSize;

    /** Its data and cache bytes. */
    public long dataSize;

    /** apkSize plus dataSize. */
    public long totalSize;

    public long lastUsedTime;

    public long installTime;
}
