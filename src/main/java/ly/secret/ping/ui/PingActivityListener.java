/*
 * Reacts to cache change notifications by refreshing the activity's adapters and views. Trigger
 * changes refresh the selection list and compare a stored trigger hash with one built from the
 * current trigger texts. Ping changes reset the subscription manager when the cache becomes empty,
 * otherwise refresh the yours list, and then show or hide the flip button. Search result changes
 * update the search list and the empty-state view only while search is visible.
 */
package ly.secret.ping.ui;

import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import ly.secret.ping.CacheListener;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.model.PingCache;

class PingActivityListener extends CacheListener {
	final PingActivity activity;
	
	PingActivityListener(PingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Refreshes the selection list; a visible progress dot marks the search as open.
	 */
	@Override
	public void onTriggersChanged() {
		activity.selectPingsAdapter.notifyDataSetChanged();
		if (activity.progressDot.getVisibility() == View.VISIBLE) {
			activity.searchOpen = true;
		}
		
		// A missing stored hash becomes an empty string, so equals below is never called on null.
		String lastTriggerHash = PreferenceManager.getDefaultSharedPreferences(activity).getString("triggers_hash", null);
		if (lastTriggerHash == null) {
			lastTriggerHash = "";
		}
		
		String currentTriggerHash = AppUtils.hashTriggerTexts(PingCache.sTriggersList);
		if (!lastTriggerHash.equals(currentTriggerHash)) {
		}
	}
	
	@Override
	public void onPingsChanged() {
		if (PingCache.sEventsList.isEmpty() && PingCache.sNewEventsList.isEmpty()) {
			// Only the first empty notification after initialization resets the subscription
			// manager; clearing initialized makes later empty updates skip the reset.
			if (activity.initialized) {
				activity.subscriptionManager.reset();
				activity.initialized = false;
			}				
		} else {
			// The first ping update seen while the progress dot is visible only marks search as
			// open and skips refreshing the yours list; later updates refresh it.
			if (activity.progressDot.getVisibility() == View.VISIBLE && !activity.searchOpen) {
				activity.searchOpen = true;
			} else {
				activity.yoursAdapter.notifyDataSetChanged();
			}
		}
		
		if (!PingCache.hasAnyEvents()) {
			activity.selectFlipButton.setVisibility(View.GONE);
		} else if (PingCache.hasAnyEvents()) {
			// Fades the button in over 250 ms only when it is hidden and search is not showing, so
			// repeated updates don't restart the fade.
			if (activity.selectFlipButton.getVisibility() != View.VISIBLE && !activity.searchVisible) {
				activity.selectFlipButton.setAlpha(0f);
				activity.selectFlipButton.setVisibility(View.VISIBLE);
				activity.selectFlipButton.animate()
						.setDuration(250)
						.alpha(1f)
						.start();
			}
			// A single event not yet read locally starts the circle transition, unless the
			// activity is paused, as it is during a spring expansion.
			if (PingCache.sEventsList.size() == 1 && !PingCache.sEventsList.get(0).localRead) {
				if (!activity.paused) {
					activity.startCircleTransition();
				}					
			}
		}
	}
	
	@Override
	public void onSearchResultsChanged() {
		if (activity.searchVisible) {
			// The empty-search view shows only when there are no results and the search box has
			// text; an empty query hides it.
			if (PingCache.sTriggerSearchResultsList.isEmpty() && !TextUtils.isEmpty(activity.searchBox.getText().toString())) {
				activity.emptySearchView.setVisibility(View.VISIBLE);
			} else {
				activity.emptySearchView.setVisibility(View.GONE);
			}
			activity.searchAdapter.notifyDataSetChanged();
		}		
	}
}
