package ly.secret.ping.core;

import android.content.Context;

/**
 * One-time app setup, called by every entry point before other app code runs.
 */
public class AppInitializer {

    private static boolean sInitialized;

    public static synchronized void initialize(Context context) {
        // The flag is set first and the method is synchronized, so several entry points or threads
        // run the setup only once.
        if (!sInitialized) {
            sInitialized = true;
            Analytics.getInstance(context.getApplicationContext());
            Logger.info("AppInitializer", "server " + AppConfig.getServerUrl());
        }
    }
}
