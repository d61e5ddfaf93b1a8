/*
 * A Gson type token for PingApi.Event that also keeps a reference to the activity.
 */
package ly.secret.ping.ui;

import com.google.gson.reflect.TypeToken;

import ly.secret.ping.net.PingApi;

class EventTypeToken extends TypeToken<PingApi.Event> {
    final PingActivity activity;

    EventTypeToken(PingActivity activity) {
        this.activity = activity;
    }
}
