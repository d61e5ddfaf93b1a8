/*
 * Handles a tap on an event row: it re-colors the row's text, opens the event's URL if it has one,
 * and reports the tap to analytics.
 */
package ly.secret.ping.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import ly.secret.ping.core.Analytics;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.net.PingApi;

class EventClickListener implements AdapterView.OnItemClickListener {
    final PingActivity activity;

    EventClickListener(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view carries its EventViewHolder as its tag, set when the adapter inflates it.
        EventViewHolder holder = (EventViewHolder) view.getTag();
        PingApi.Event ping = holder.event;

        if (ping != null) {
            // The text is re-styled with black as the default color, the same default the adapter
            // uses when binding.
            EventTextStyler.applyEventTextColors(
                    holder.messageText, holder.timestampText, ping, Color.BLACK);

            HashMap<String, Object> props = new HashMap<String, Object>();
            // A null or empty targetUrl opens nothing and is recorded as BrowserOpened false.
            if (!TextUtils.isEmpty(ping.targetUrl)) {
                props.put("BrowserOpened", "true");
                AppUtils.openUrl(activity, ping.targetUrl);
            } else {
                props.put("BrowserOpened", "false");
            }
            props.put("WebviewOpened", "false");
            props.put("PingId", ping.id);
            Analytics.getInstance(activity).trackEventWithProperties("Ping Tapped", props);
        }
    }
}
