package ly.secret.ping.core;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the GCM registration id of this device.
 */
public class GcmRegistration {

    /**
     * Changing this key makes registration ids that are already stored unreadable.
     */
    static final String PREF_REG_ID = "registration_id";

    /**
     * Returns the stored registration id, or an empty string when none is stored.
     */
    public static String getStoredRegistrationId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_REG_ID, "");
    }
}
