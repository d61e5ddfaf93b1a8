/*
 * When an animation finishes, reschedules the activity's pulse runnable to run 3 seconds later.
 */
package ly.secret.ping.ui;

import ly.secret.ping.ui.animation.AnimationCallback;

class ScheduleHideCallback implements AnimationCallback {

    final PingActivity activity;

    ScheduleHideCallback(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Removing first leaves a single pending run, so repeated completions push the run back
        // instead of stacking.
        activity.handler.removeCallbacks(activity.pulseRunnable);
        activity.handler.postDelayed(activity.pulseRunnable, 3000);
    }

}
