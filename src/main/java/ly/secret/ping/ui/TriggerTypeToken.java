/*
 * A Gson type token for PingApi.Trigger that also keeps a reference to the activity.
 */
package ly.secret.ping.ui;

import com.google.gson.reflect.TypeToken;

import ly.secret.ping.net.PingApi;

class TriggerTypeToken extends TypeToken<PingApi.Trigger> {
    final PingActivity activity;

    TriggerTypeToken(PingActivity activity) {
        this.activity = activity;
    }
}
