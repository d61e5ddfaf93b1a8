package ly.secret.ping.core;

/**
 * Build settings. The server address is the "ping.server.url" setting, so runs and tests point
 * the app at the server they start.
 */
public class AppConfig {

    private static final String PACKAGE_NAME = "ly.secret.ping";

    public static String getServerUrl() {
        // When the property is unset, the app talks to localhost on port 8080.
        return System.getProperty("ping.server.url", "http://localhost:8080");
    }

    public static String getAppPackage() {
        return PACKAGE_NAME;
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }

    public static boolean isDebug() {
        // True only when the property equals "true", ignoring case. Unset means false.
        return Boolean.getBoolean("ping.debug");
    }
}
