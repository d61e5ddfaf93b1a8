/*
 * Animates new pings into a list by building a static copy of up to eight events, sliding it down
 * from above the screen, and pushing the real list down beneath it. show inflates the copy into
 * the container, records the list's top and the target Y for the copy, and posts a
 * SlideStartRunnable after 100 ms. Its update listener calls animateSlide once the copy's bottom
 * reaches the target, and SlideEndListener then fires the callback, removes the copy and resets
 * the list's Y. The scheduled flag keeps the list slide to one start per show.
 */
package ly.secret.ping.ui.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ly.secret.ping.R;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.core.Logger;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.ui.EventTextStyler;

public class NewPingAnimation {
	private Context context;
	ViewGroup container;
	ListView listView;
	private List<PingApi.Event> events;
	private List<PingApi.Event> visibleEvents;
	
	AnimationCallback callback;
	
	/**
	 * Bound to the context's main looper, so the delayed slide start runs on the UI thread.
	 */
	private Handler handler;
	
	boolean scheduled;
	View overlayView;
	
	/**
	 * The list's Y at show time; the list slides down from here by the overlay's measured height.
	 */
	private float listTop;	
	
	public NewPingAnimation(Context context, ListView listView, ViewGroup animationListContainer, List<PingApi.Event> events, AnimationCallback callback) {
		Logger.verbose("NewPing", "new ping animation constructed");
		this.context = context;
		this.container = animationListContainer;
		this.events = events;
		this.listView = listView;
		handler = new Handler(this.context.getMainLooper());
		this.callback = callback;
	}
	
	final void animateSlide(long duration) {
		// Moves the real list by the copy's height: with listTop 0 and an overlay 480 px tall it
		// goes from 0 to 480, using the same duration as the overlay slide.
		ObjectAnimator slide = ObjectAnimator.ofFloat(listView, "translationY", listTop, listTop + overlayView.getMeasuredHeight());
		slide.setDuration(duration);
		slide.setInterpolator(new DecelerateInterpolator(1.5f));
		slide.addListener(new SlideEndListener(this));
		slide.start();
	}
	
	public synchronized void show() {
		Logger.verbose("NewPing", "calling start");
		
		// At most eight events are copied: 12 events give items 0 to 7, and 3 give all 3. subList
		// returns a view backed by events, not a copy.
		visibleEvents = events != null ? events.subList(0, Math.min(events.size(), 8)) : null;
		
		// Scrolls the real list to its top so its first row's position can serve as the copy's
		// target.
		listView.setSelectionFromTop(0, 0);
		
		Resources resources = context.getResources();
		
		int itemPadding = resources.getDimensionPixelOffset(R.dimen.list_item_events_padding);
		int headerHeight = resources.getDimensionPixelOffset(R.dimen.header_height);
		int fudge = resources.getDimensionPixelOffset(R.dimen.animation_fudge_padding);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Fake copy of the list, placed above the screen and slid in
		final ViewGroup initialListView = (ViewGroup) inflater.inflate(R.layout.fake_view_list, container, false);
		initialListView.setX(0);
		// Starts one screen height above the top, out of view until the slide begins.
		initialListView.setY(-AppUtils.getScreenHeight(context));
		
		int numberInVisible = visibleEvents.size();
		for (PingApi.Event event : visibleEvents) {
			View listItem = inflater.inflate(R.layout.ping_list_item_yours, container, false);
			listItem.setBackgroundColor(Color.TRANSPARENT);
			TextView text = (TextView) listItem.findViewById(R.id.ping_item_yours);
			
			TextView subtext = (TextView) listItem.findViewById(R.id.ping_item_yours_subtext);
			
			text.setText(event.text);
			subtext.setText(event.subText);
			
			EventTextStyler.applyEventTextColors(text, null, event, Color.BLACK);
			
			text.setBackgroundColor(Color.TRANSPARENT);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listItem.getLayoutParams();
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			
			View divider = listItem.findViewById(R.id.divider);
			// A lone item hides its divider; with two or more items, every item shows one.
			if (numberInVisible == 1) {
				divider.setVisibility(View.INVISIBLE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
			
			initialListView.addView(listItem);
		}
		
		initialListView.requestLayout();
		initialListView.setBackgroundColor(Color.TRANSPARENT);
		initialListView.bringToFront();
		container.addView(initialListView);
		overlayView = initialListView;
		container.requestLayout();
		
		// The first row after the header views gives the copy's target Y; if no such row is laid
		// out, the header height is used instead.
		View firstChild = listView.getChildAt(listView.getHeaderViewsCount());
		float listViewTopViewY;
		if (firstChild == null) {
			listViewTopViewY = headerHeight;
		} else {
			listViewTopViewY = firstChild.getY();
		}
		
		listTop = listView.getY();

		// Cleared before posting so the update listener can start the list slide exactly once for
		// this show.
		this.scheduled = false;
		// The slide start reads the copy's measured height, so it runs 100 ms later rather than
		// inline.
		this.handler.postDelayed(new SlideStartRunnable(this, initialListView, listViewTopViewY, numberInVisible, itemPadding, fudge), 100);
	}
}
