/*
 * Backs the events list with the shared PingCache event list and holds back refreshes while new
 * pings animate in. notifyDataSetChanged decides whether to refresh now, skip, or build a
 * NewPingAnimation that is started 250 ms later by AnimationStartRunnable and finished by
 * AnimationEndCallback, which clears the new pings and refreshes again. Each inflated row gets an
 * EventViewHolder with its own spring, and ItemSpringListener moves all rows together.
 */
package ly.secret.ping.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;

import ly.secret.ping.R;
import ly.secret.ping.core.Logger;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.ui.animation.NewPingAnimation;

/**
 * Adapter for events in yours mode.
 */
public class EventListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    ListView listView;
    PingListHost listHost;
    private Handler handler;
    /**
     * Set while a new-ping animation is pending or running; AnimationEndCallback clears it.
     */
    boolean animating;
    private int defaultColor;
    private final BaseSpringSystem springSystem = SpringSystem.create();
    /**
     * Gains one holder for each inflated row and is never pruned; ItemSpringListener walks it to
     * move every row at once.
     */
    ArrayList<EventViewHolder> itemHolders = new ArrayList<EventViewHolder>();

    public EventListAdapter(Context ctx, ListView listView, PingListHost listHost) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.listView = listView;
        this.listHost = listHost;
        this.defaultColor = Color.BLACK;

        // Bound to the main looper, so the delayed animation start runs on the UI thread.
        this.handler = new Handler(ctx.getMainLooper());
    }

    /**
     * Recycled rows are rebound here, so every visible field is set on every call, including empty
     * subtext, to avoid showing a previous event's data.
     */
    private void bindEvent(View v, int position) {
        PingApi.Event event = (PingApi.Event) getItem(position);

        EventViewHolder holder = (EventViewHolder)v.getTag();
        holder.event = event;

        holder.messageText.setText(event.text);

        holder.timestampText.setText(formatTime(event.occurredAt));

        // The spring jumps straight to 1 or 0 to match the holder's selected flag, with no
        // animation on rebind.
        if (holder.selected) {
            holder.spring.setCurrentValue(1);
        } else {
            holder.spring.setCurrentValue(0);
        }

        // With a single event the divider is hidden but keeps its space.
        if(getCount() == 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if (! TextUtils.isEmpty(event.subText)) {
            holder.subText.setText(event.subText);
        } else {
            holder.subText.setText("");
        }

        EventTextStyler.applyEventTextColors(
                holder.messageText, holder.timestampText, event, defaultColor);
    }

    private String formatTime(final long occurredAt) {
        String timeText;
        // An occurredAt of 0 is treated as just now.
        if (occurredAt == 0) {
            timeText = context.getString(R.string.comment_now);
        } else {
            final long diff = System.currentTimeMillis() - occurredAt;
            // Under 5 seconds reads as now; up to 60 seconds reports whole seconds, e.g. 42,500 ms
            // gives 42.
            if (diff < 5 * 1000) {
                timeText = context.getString(R.string.comment_now);
            } else if (diff < 60 * 1000) {
                timeText = context.getString(R.string.comment_seconds_ago, ((int) Math.floor(diff)) / 1000);
            } else if (diff < 60 * 60 * 1000) {
                // Each bucket below uses long division, so Math.floor changes nothing; for example
                // 10 days falls in the weeks bucket and reports 1.
                timeText = context.getString(R.string.comment_minutes_ago, (int) Math.floor(diff / (60 * 1000)));
            } else if (diff < 24 * 60 * 60 * 1000) {
                timeText = context.getString(R.string.comment_hours_ago, (int) Math.floor(diff / (60 * 60 * 1000)));
            } else if (diff < 7 * 24 * 60 * 60 * 1000) {
                timeText = context.getString(R.string.comment_days_ago, (int) Math.floor(diff / (24 * 60 * 60 * 1000)));
            } else if (diff < 31L * 24 * 60 * 60 * 1000) {
                timeText = context.getString(R.string.comment_weeks_ago, (int) Math.floor(diff / (7 * 24 * 60 * 60 * 1000)));
            } else if (diff < 31L * 12 * 24 * 60 * 60 * 1000) {
                // Months and years are counted as 31 and 372 days; a diff of 400 days reports 1
                // year.
                timeText = context.getString(R.string.comment_months_ago, (int) Math.floor(diff / (31L * 24 * 60 * 60 * 1000)));
            } else {
                timeText = context.getString(R.string.comment_years_ago, (int) Math.floor(diff / (31L * 12 * 24 * 60 * 60 * 1000)));
            }
        }

        return timeText;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Calls the base refresh directly, bypassing the animation and visibility checks in the
     * override below.
     */
    public void refresh() {
        super.notifyDataSetChanged();
    }

    public ArrayList<EventViewHolder> getItemHolders() {
        return itemHolders;
    }

    /**
     * Count and items are read live from the shared cache list, so that list must not change
     * without notifying this adapter.
     */
    @Override
    public int getCount() {
        return PingCache.sEventsList.size();
    }

    @Override
    public Object getItem(int position) {
        return PingCache.sEventsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        EventViewHolder holder;
        // Only new rows get a holder, a spring and a spring listener; recycled views keep theirs
        // through the tag.
        if (null == convertView) {
            item = inflater.inflate(R.layout.ping_list_item_yours, parent, false);
            holder = new EventViewHolder(this, item);
            itemHolders.add(holder);
            holder.spring = springSystem.createSpring();
            holder.spring.addListener(new ItemSpringListener(this, holder));
            item.setTag(holder);
        } else {
            item = convertView;
        }
        bindEvent(item, position);
        return item;
    }

    @Override
    public void notifyDataSetChanged() {

        // While animating no refresh happens at all; AnimationEndCallback triggers the refresh
        // once the animation ends.
        if (animating) {
            Logger.verbose("notify", "already animating so returning");

        } else if ((listHost == null)  || !listHost.isPingListVisible()) {
            Logger.verbose("notify", "not showing");

            // With no host or a hidden list, the only refresh is when the list is empty and holds
            // exactly one unread new event, which is cleared and shown without animation; other
            // cases wait.
            if ((getCount() == 0) && (PingCache.sNewEventsList.size() == 1) && !PingCache.sNewEventsList.get(0).localRead) {
                PingCache.clearNewPings();
                animating = false;
                super.notifyDataSetChanged();
            }

        } else if (PingCache.sNewEventsList.size() > 0) {
            // The animation is built over the cache's new-event list, with AnimationEndCallback to
            // clear it and refresh afterwards.
            animating = true;

            NewPingAnimation ani = new NewPingAnimation(context, listView, listHost.getPingContainer(), PingCache.sNewEventsList, new AnimationEndCallback(this));


            // Same single-unread case as above: it is shown at once rather than animated, so the
            // flag is dropped again.
            if ((getCount() == 0) && (PingCache.sNewEventsList.size() == 1) && !PingCache.sNewEventsList.get(0).localRead) {
                PingCache.clearNewPings();
                animating = false;
                super.notifyDataSetChanged();
            } else {
                // The start is delayed 250 ms, and AnimationStartRunnable checks visibility again
                // when it fires.
                handler.postDelayed(new AnimationStartRunnable(this, ani), 250);
            }
        } else {
            Logger.verbose("notify", "doing it for real");
            // No new events, so an ordinary refresh.
            super.notifyDataSetChanged();
        }
    }


}
