/*
 * Runs when an animation finishes, merging the delivered pings into the cache, refreshing the
 * activity's list and clearing its pending-reveal flag.
 */
package ly.secret.ping.ui;

import java.util.List;

import ly.secret.ping.model.PingCache;
import ly.secret.ping.ui.animation.AnimationCallback;

class AddPingsCallback implements AnimationCallback {
    final PingActivity activity;
    final List pings;

    AddPingsCallback(PingActivity activity, List pings) {
        this.activity = activity;
        this.pings = pings;
    }

    @Override
    public void onComplete() {
        // The cache is updated before the adapter is notified so the refresh reads the merged
        // list.
        PingCache.addPingsToTop(this.pings);
        activity.yoursAdapter.notifyDataSetChanged();
        activity.pendingReveal = false;
    }
}
