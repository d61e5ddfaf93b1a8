/*
 * Prepends new pings to the shared cache, then passes the same list to the receiver's activity, so
 * the cache is updated before onNewPings runs.
 */
package ly.secret.ping.ui;

import java.util.List;

import ly.secret.ping.model.PingCache;

class PingsTopRunnable implements Runnable {
	final List pings;
	final InAppBroadcastReceiver feed;
	
	PingsTopRunnable(InAppBroadcastReceiver feed, List pings) {
		this.feed = feed;
		this.pings = pings;
	}
	
	@Override
	public void run() {
		PingCache.addNewPingsToTop(pings);
		feed.activity.onNewPings(pings);
	}
}
