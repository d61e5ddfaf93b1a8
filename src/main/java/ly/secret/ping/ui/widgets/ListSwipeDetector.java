/*
 * Turns horizontal drags reported by SwipeDetector into row selection on a SwipeableListView. The
 * row under the latest scroll event is looked up and marked swiped on a rightward drag, or
 * unswiped on a leftward one, and the drag is consumed.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;

class ListSwipeDetector extends SwipeDetector {

    final SwipeableListView listView;

    public ListSwipeDetector(SwipeableListView listView, Context context) {
        super(context, 3, 120, 200);// threshold, min distance, min velocity
        this.listView = listView;
    }

    @Override
    protected boolean onSwipeRight() {
        final int position = listView.getRelativePosition(lastEvent);
        listView.setItemSwiped(listView.getItemAt(position), true);
        return true;
    }
    
    @Override
    protected boolean onSwipeLeft() {
        final int position = listView.getRelativePosition(lastEvent);
        listView.setItemSwiped(listView.getItemAt(position), false);
        return true;
    }
}
