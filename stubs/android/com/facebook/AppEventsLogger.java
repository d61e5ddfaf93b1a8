// Stand-in for the Facebook SDK's app events logger (an ad service, not served by a registry):
// it only logs the activation, nothing is sent anywhere.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context, String applicationId) {
        Log.i("AppEventsLogger", "activateApp " + applicationId);
    }
}
