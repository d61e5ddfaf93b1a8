/*
 * Grows a circle on a spring from the last dot size until it covers the screen, then swaps a
 * collapsed view for an expanded one. On activation it records the start size, picks an end size,
 * pauses the activity and shows a temporary image view in place of fromView. Each update redraws
 * the circle drawable at a new size. At rest it swaps the views, flips showingYours and unpauses
 * the activity.
 */
package ly.secret.ping.ui;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

class ExpandSpringListener extends SimpleSpringListener {
	/**
	 * True from onSpringActivate until onSpringAtRest finishes.
	 */
	public boolean animating;
	
	final PingActivity activity;
	private View collapsedView;
	private View expandedView;
	
	private View fromView;
	private View toView;
	
	private int startY;
	private int endY;
	
	public ExpandSpringListener(PingActivity activity, View collapsedView, View expandedView, View fromView, View toView) {
		this.activity = activity;
		this.collapsedView = collapsedView;
		this.expandedView = expandedView;
		this.fromView = fromView;
		this.toView = toView;
	}
	
	@Override
	public void onSpringActivate(Spring spring) {
		animating = true;
		
		startY = activity.lastDotSize;
		
		// A dot smaller than half the screen width grows to three times the screen height,
		// otherwise to 1.5 times; a height of 1920 gives endY 5760 or 2880.
		if (activity.lastDotSize < activity.screenWidth / 2) {
			endY = (int) (activity.screenHeight * 3f);
		} else {
			endY = (int) (activity.screenHeight * 1.5f);
		}
		
		activity.paused = true;
		
		activity.temporaryImageView.setVisibility(View.VISIBLE);
		fromView.setVisibility(View.GONE);
	}
	
	@Override
	public void onSpringAtRest(Spring spring) {
		expandedView.setVisibility(View.VISIBLE);
		collapsedView.setVisibility(View.GONE);
		activity.temporaryImageView.setVisibility(View.GONE);
		
		// Each completed expansion toggles which list is showing, and reaching the yours list
		// clears the pending reveal.
		activity.showingYours = !activity.showingYours;
		if (activity.showingYours) {
			activity.pendingReveal = false;
		}
		
		activity.startCircleTransition();
		
		if (!activity.showingYours) {
			activity.yoursAdapter.notifyDataSetChanged();
		}
		
		toView.setVisibility(View.VISIBLE);
		
		activity.paused = false;
		animating = false;
	}
	
	@Override
	public void onSpringUpdate(Spring spring) {
		// A linear map of the spring value: with startY 100 and endY 2880, a value of 0.5 gives
		// 1490 and a radius of 745, since endY is a diameter.
		int thisY = (int) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, startY, endY);
		activity.circleDrawable.radius = thisY / 2;
		activity.temporaryImageView.setImageDrawable(activity.circleDrawable);
		activity.temporaryImageView.invalidate();
	}
}
