/*
 * A BaseListView whose rows can be swiped. Every touch goes first to a ListSwipeDetector, and only
 * events it does not consume reach the normal ListView handling, so horizontal drags do not scroll
 * the list. The detector calls back into getRelativePosition, getItemAt and setItemSwiped to find
 * the row under the finger and to update the selection state of the row holders taken from the
 * activity's adapter.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import ly.secret.ping.ui.EventViewHolder;

public class SwipeableListView extends BaseListView {

    private EventViewHolder swipedItem;
    private ListSwipeDetector gestureHandler;
    private boolean swiping;

    public SwipeableListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * BaseListView's private init is a separate method that already ran in the superclass
     * constructor, so both run, the base one first.
     */
    private void init(Context context) {
        gestureHandler = new ListSwipeDetector(this, context);
    }

    public int getRelativePosition(MotionEvent event) {
        final int delta = this.getFirstVisiblePosition();
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index: adapter row 7 with row 5 at the top gives child 2. A touch
        // that misses every row yields a negative index.
        final int position = this.pointToPosition((int) event.getX(), (int) event.getY());
        return position - delta;
    }

    public EventViewHolder getItemAt(int index) {
        final View v = getChildAt(index);
        EventViewHolder holder = null;

        // getChildAt returns null for an out-of-range index, so a touch that misses every row ends
        // as a null holder, as does a child whose tag is not an EventViewHolder.
        if (v != null && v.getTag() instanceof EventViewHolder) {
            holder = (EventViewHolder) v.getTag();
        }

        return holder;
    }

    public void setItemSwiped(EventViewHolder item, boolean selected) {
        setEnabled(false);
        if (activity.getYoursAdapter() == null) {
            return;
        }
        ArrayList<EventViewHolder> items = activity.getYoursAdapter().getItemHolders();

        // A right swipe sets every holder's spring target to 1 and marks it selected; a left swipe
        // sets the targets back to 0.
        if (selected) {
            // reset all items first
            if (swiping) {
                for (EventViewHolder itemView : items) {
                    itemView.spring.setEndValue(0f);
                    itemView.selected = false;
                }
            }
            
            for (EventViewHolder itemView : items) {
                itemView.selected = true;
                itemView.spring.setEndValue(1f);
            }

            swiping = true;
            this.swipedItem = item;
        } else {

            for (EventViewHolder itemView : items) {
                itemView.selected = false;
                itemView.spring.setEndValue(0f);
                swiping = false;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        activity.startFlipOnce();
        boolean gestured = gestureHandler.onTouch(this, event);
        if (!gestured) {
            return super.dispatchTouchEvent(event);
        } else {
            return gestured;
        }
    }
}
