/*
 * Delayed start for the new-ping animation that shows it only if the host's ping list is still
 * visible and not locked when the runnable fires.
 */
package ly.secret.ping.ui;

import ly.secret.ping.core.Logger;
import ly.secret.ping.ui.animation.NewPingAnimation;

class AnimationStartRunnable implements Runnable {
    final EventListAdapter adapter;
    final NewPingAnimation animator;

    AnimationStartRunnable(EventListAdapter adapter, NewPingAnimation animator) {
        this.adapter = adapter;
        this.animator = animator;
    }

    @Override
    public void run() {
        Logger.verbose("notify", "starting animation");
        // Visibility is checked again here because the host may have changed during the posting
        // delay.
        if (adapter.listHost.isPingListVisible() && !adapter.listHost.isLocked()) {
            animator.show();
        }
    }
}
