/*
 * Ends the adapter's new-ping animation by clearing the new-ping list, lifting the animating guard
 * and refreshing the list.
 */
package ly.secret.ping.ui;

import ly.secret.ping.core.Logger;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.ui.animation.AnimationCallback;

class AnimationEndCallback implements AnimationCallback {
    final EventListAdapter adapter;

    AnimationEndCallback(EventListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onComplete() {
        Logger.verbose("notify", "animation ending");
        PingCache.clearNewPings();
        // Must be reset before notifying; otherwise the adapter's notifyDataSetChanged override
        // sees animating and skips the refresh.
        adapter.animating = false;
        Logger.verbose("notify", "recursive");
        adapter.notifyDataSetChanged();
    }
}
