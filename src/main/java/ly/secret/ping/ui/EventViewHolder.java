/*
 * Caches one event row's views together with its bound event, spring and selection state for reuse
 * across bindings.
 */
package ly.secret.ping.ui;

import android.view.View;
import android.widget.TextView;

import com.facebook.rebound.Spring;

import ly.secret.ping.R;
import ly.secret.ping.net.PingApi;

public class EventViewHolder {
    PingApi.Event event;
    TextView messageText;
    public TextView timestampText;
    TextView subText;
    View dividerView;
    View container;
    /**
     * Created and given an ItemSpringListener by EventListAdapter.getView; not set by this
     * constructor.
     */
    public Spring spring;
    public boolean selected;
    final EventListAdapter owner;

    EventViewHolder(EventListAdapter adapter, View root) {
        owner = adapter;
        messageText = (TextView)root.findViewById(R.id.ping_item_yours);
        container = root.findViewById(R.id.ping_item_yours_container);
        // Both the message text and the container carry this holder as a tag, so their click
        // handlers can reach it directly.
        messageText.setTag(this);
        container.setTag(this);
        timestampText = (TextView)root.findViewById(R.id.timestamp);
        subText = (TextView)root.findViewById(R.id.ping_item_yours_subtext);
        dividerView = root.findViewById(R.id.divider);
    }
}
