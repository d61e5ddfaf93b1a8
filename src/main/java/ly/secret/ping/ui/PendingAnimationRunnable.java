/*
 * Delayed show of a new-ping animation that is skipped when the activity is paused at the moment
 * it runs.
 */
package ly.secret.ping.ui;

import ly.secret.ping.ui.animation.NewPingAnimation;

class PendingAnimationRunnable implements Runnable {
    final PingActivity activity;
    final NewPingAnimation animator;

    PendingAnimationRunnable(PingActivity activity, NewPingAnimation animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void run() {
        // The paused check happens when the runnable executes, not when it is posted.
        if (!activity.paused) {
            animator.show();
        }
    }
}
