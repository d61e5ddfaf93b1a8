/*
 * Picks the most recent last-known fix among the enabled location providers and copies it into the
 * ClientLocation fields the Ping API takes. One instance is shared and built on the application
 * context.
 */
package ly.secret.ping.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import ly.secret.ping.model.ClientLocation;

/**
 * Gives the device's last known location as sent to the Ping API.
 */
public class LocationTracker {

    private static LocationTracker sInstance;

    private final LocationManager mLocationManager;

    private LocationTracker(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationTracker(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The newest last known fix over all enabled providers. Without one, an empty location when
     * allowEmpty is set, else null.
     */
    public ClientLocation getClientLocation(boolean allowEmpty) {
        Location best = null;
        // getProviders(true) lists only enabled providers, so a disabled one is never asked for a
        // fix.
        for (String provider : mLocationManager.getProviders(true)) {
            try {
                Location l = mLocationManager.getLastKnownLocation(provider);
                // The strict comparison keeps the newer fix. For example, a gps fix at time 1000
                // and a network fix at 2000 give the network fix; on equal times the first one
                // seen stays.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                Logger.warn("LocationTracker", "No location permission for " + provider);
            }
        }
        if (best == null) {
            return allowEmpty ? new ClientLocation() : null;
        }
        ClientLocation location = new ClientLocation();
        location.Latitude = best.getLatitude();
        location.Longitude = best.getLongitude();
        location.Elevation = best.getAltitude();
        location.HorizontalAccuracy = best.getAccuracy();
        // getVerticalAccuracyMeters exists only from API 26, so older devices leave
        // VerticalAccuracy at its default.
        if (Build.VERSION.SDK_INT >= 26 && best.hasVerticalAccuracy()) {
            location.VerticalAccuracy = best.getVerticalAccuracyMeters();
        }
        return location;
    }
}
