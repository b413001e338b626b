package clean;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's configuration files: ".prop" files of key=value lines in the app's files
 * folder.
 */
public class PropertyConfigReader {

    /** The key's value in the file, or the default when the file or key is missing or unreadable. */
    public static float readFloat(Context context, String fileName, String key, float defaultValue) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), fileName))) {
            properties.load(in);
            return Float.parseFloat(properties.getProperty(key).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
