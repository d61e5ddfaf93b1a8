/*
 * Shares an event from the list on long press and records the share in analytics.
 */
package ly.secret.ping.ui;

import android.view.View;
import android.widget.AdapterView;

import ly.secret.ping.core.Analytics;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingApi;

class EventLongClickListener implements AdapterView.OnItemLongClickListener {
    final PingActivity activity;

    EventLongClickListener(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // The position is shifted down by one before indexing the cache, so list position 1 maps
        // to the first cached event.
        PingApi.Event event = PingCache.sEventsList.get(position - 1);

        Analytics.getInstance(activity).trackEventWithProperty("Shared From Ping List", "PingId", event.id);

        AppUtils.shareText(activity, event.shareText, event.shareUrl);

        // Returning true consumes the long press so a normal click does not also fire.
        return true;
    }
}
