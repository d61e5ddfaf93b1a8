/*
 * A ListView that lets a downward pull at the very top of the list drag the activity's search
 * panel open. dispatchTouchEvent records the touch-down y and passes move events to handleMotion
 * only while the first row sits flush with the top. On release it asks the activity to open search
 * if the pull stopped partway. handleMotion and dispatchTouchEvent share currentOffset, which
 * resetOffset clears, and the pull is ignored while PingCache.sSearchDisabled is set.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

import ly.secret.ping.R;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.ui.PingActivity;

public class SearchableListView extends ListView {
	
	protected PingActivity activity;
	
	private int lastMotionY;
	private int maxOffset;
	private int currentOffset;
	private int threshold;
	
	public SearchableListView(Context context) {
		super(context);
		init(context);
	}
	
	public SearchableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SearchableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		activity = (PingActivity) context;
		AppUtils.getScreenWidth(context);
		maxOffset = context.getResources().getDimensionPixelOffset(R.dimen.search_translation_y);
		threshold = (int) (0.60f * maxOffset);
	}
	
	//only if this is the top item of the listview
	private void handleMotion(MotionEvent ev) {
		if (!PingCache.sSearchDisabled) {
			final int c = ev.getHistorySize();
		
			for (int i = 0; i < c; i++) {
				int y = (int) ev.getHistoricalY(i);
				// The pull beyond maxOffset is damped by 1.5: for example, maxOffset 150,
				// touch-down at y 100 and a sample at y 400 give (400-100-150)/1.5 = 100.
				// Processing stops at the first sample that shrinks, is negative or repeats the
				// offset.
				y = (int) ((y - lastMotionY - maxOffset)/1.5);
				if (y < currentOffset) {
					return;
				}
				if (y > maxOffset)
					y = maxOffset;
			
				if (y > -1 && y != currentOffset) {
					currentOffset = y;
					this.activity.onSearchDrag(currentOffset);
				} else {
					return;
				}
			}
		}
	}
	
	public void resetOffset() {
		currentOffset = 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.activity.startFlipOnce();
		
		final int action = ev.getAction();
		final int y = (int) ev.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Search opens only for a partial pull strictly between 0 and maxOffset, and the
			// offset is then cleared.
			if (currentOffset > 0 && currentOffset < maxOffset) {
				this.activity.openSearch();
				currentOffset = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildAt(0) != null && getFirstVisiblePosition() == 0) {
				if (getChildAt(0).getTop() == 0) {
                    Log.v("DAFUQ", "mLastMotionY: " + lastMotionY + " " + ev.getY());
					handleMotion(ev);
				}
			}
		}
		
		return super.dispatchTouchEvent(ev);
	}
}
