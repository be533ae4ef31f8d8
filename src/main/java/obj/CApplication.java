package obj;

import android.app.Application;
import android.content.Context;

/**
 * Base application: a static handle on the running instance, the debug mode and the app name
 * (which names the database).
 */
public class CApplication extends Application {

    public enum DebugMode {
        Debug, Release
    }

    private static CApplication instance;
    private static DebugMode debugMode = DebugMode.Debug;
    private static String appName;

    /**
     * Null until onCreate has run, so this and getInstance must not be used before the application
     * is created.
     */
    public static Context getContext() {
        return instance;
    }

    public static CApplication getInstance() {
        return instance;
    }

    /**
     * The name is appName plus ".db", e.g. "notes" gives "notes.db", so setAppName must run before
     * the database is opened.
     */
    public static String getDatabaseName() {
        return appName + ".db";
    }

    public static DebugMode getDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(DebugMode mode) {
        debugMode = mode;
    }

    public void setAppName(String name) {
        appName = name;
    }

    /**
     * Called at the end of onCreate.
     */
    protected void onInitialize() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before onInitialize so subclasses can already use getContext there.
        instance = this;
        onInitialize();
    }
}
