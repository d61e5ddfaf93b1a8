/*
 * Slides every event row sideways as one holder's spring moves, freezing the list while the spring
 * is active.
 */
package ly.secret.ping.ui;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class ItemSpringListener extends SimpleSpringListener {
    private EventViewHolder holder;
    /**
     * Recorded when the spring starts, so the slide distance stays fixed for the whole movement.
     */
    private double startWidth;
    final EventListAdapter adapter;

    ItemSpringListener(EventListAdapter adapter, EventViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSpringActivate(Spring spring) {
        super.onSpringActivate(spring);
        startWidth = holder.timestampText.getWidth();
        // Every row, not just this holder's, is marked as having transient state so the list does
        // not recycle it mid-animation.
        for (EventViewHolder item : adapter.itemHolders) {
            item.container.setHasTransientState(true);
        }
        // Stops the list from taking over touch events while the spring runs.
        adapter.listView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        // Undoes each activation step and re-enables the list.
        adapter.listView.requestDisallowInterceptTouchEvent(false);
        for (EventViewHolder item : adapter.itemHolders) {
            item.container.setHasTransientState(false);
        }
        adapter.listView.setEnabled(true);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // You can observe the updates in the spring
        // state by asking its current value in onSpringUpdate.
        double value = spring.getCurrentValue();
        // Maps spring 0 to 1 onto 0 to the timestamp width; with a width of 120 px, 0.5 gives 60
        // px.
        float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, startWidth);

        // All rows share the same offset, so they move as one.
        for (EventViewHolder item : adapter.itemHolders) {
            item.container.setTranslationX(mappedValue);
        }

    }
}
