/*
 * Backs the trigger list with the shared PingCache trigger list, colors each row by its height on
 * screen and forwards taps on a row's text to the activity to toggle its subscription. Rows are
 * never enabled as list items, so every tap goes through the text's own click listener. Rows in
 * transient state during a wave animation are left unbound until it ends.
 */
package ly.secret.ping.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import ly.secret.ping.R;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingApi;

/**
 * Adapter for triggers in select mode.
 */
public class TriggerListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private PingActivity activity;
    private ListView listView;

    public TriggerListAdapter(PingActivity ctx, ListView listView) {
        inflater = LayoutInflater.from(ctx);
        this.activity = ctx;
        this.listView = listView;
    }

    private void bindView(View v, int position) {
        // A row with transient state is mid-animation, so rebinding is skipped to keep its current
        // look.
        if (!v.hasTransientState()) {
            PingApi.Trigger trigger = (PingApi.Trigger) getItem(position);
            TriggerViewHolder holder = (TriggerViewHolder)v.getTag();

            holder.selectText.setText(trigger.text);
            // The text carries the holder as its tag, which onClick reads.
            holder.selectText.setTag(holder);
            holder.selectText.setOnClickListener(this);
            holder.trigger = trigger;
            // The wave is hidden first; updateState shows it again only for subscribed, loud
            // triggers.
            holder.waveIcon.setVisibility(View.GONE);

            int[] textXY = new int[2];
            // The text's vertical position on screen picks its gradient color, so rows are colored
            // by where they sit.
            holder.selectText.getLocationOnScreen(textXY);

            // Binding passes false, so the wave appears without animating.
            holder.updateState(activity.getGradientColor(textXY[1]), false);

            if(getCount() == 1) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recolors an already bound row for its current screen position without animating; a null view
     * is ignored.
     */
    public void refreshAnimation(View v, int position) {
        if (null != v) {
            TriggerViewHolder holder = (TriggerViewHolder)v.getTag();
            int[] textXY = new int[2];
            holder.selectText.getLocationOnScreen(textXY);
            holder.updateState(activity.getGradientColor(textXY[1]), false);
        }
    }

    @Override
    public int getCount() {
        // Count and items are read live from the shared trigger cache list.
        return PingCache.sTriggersList.size();
    }

    @Override
    public Object getItem(int position) {
        return PingCache.sTriggersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item;
        // Only newly inflated rows get a holder; recycled views reuse the one in their tag.
        if (null == convertView) {
            item = inflater.inflate(R.layout.ping_list_item_select, parent, false);
            TriggerViewHolder holder = new TriggerViewHolder(item);
            item.setTag(holder);
        } else {
            item = convertView;
        }
        bindView(item, position);
        return item;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every row turns off list-level selection and clicks, leaving taps to
        // the text listener set in bindView.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the trigger text is handled; its tag holds the row's holder.
            case R.id.ping_item_select:
                TriggerViewHolder holder = (TriggerViewHolder)v.getTag();
                int[] textXY = new int[2];
                holder.selectText.getLocationOnScreen(textXY);
                // The text's on-screen y is passed along, which the activity can use for the row's
                // color.
                activity.toggleSubscription(holder, textXY[1]);
                break;
        }
    }
}
