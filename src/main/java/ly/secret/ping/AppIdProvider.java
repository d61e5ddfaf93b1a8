package ly.secret.ping;

import android.content.Context;

/**
 * The app id registered with the app events service.
 */
public class AppIdProvider {

    public static String getAppId(Context context) {
        // Read from the app_id string resource on every call. Nothing is cached.
        return context.getString(R.string.app_id);
    }
}
