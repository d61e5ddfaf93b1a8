/*
 * Fades the select-pings view in over a black background while fading the progress dot out, then
 * FadeInEndRunnable marks the mode and hides the dot.
 */
package ly.secret.ping.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import ly.secret.ping.core.AppUtils;

class FadeInRunnable implements Runnable {
    final PingActivity activity;

    FadeInRunnable(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Alpha is set to 0 before the view becomes visible so it does not flash at full opacity.
        activity.selectPings.setAlpha(0.0f);
        activity.selectPings.setVisibility(View.VISIBLE);
        activity.pingParent.setBackgroundColor(Color.BLACK);
        activity.selectPings.animate().alpha(1.0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
        // The end action is tied to the dot's fade, both of which last 500 ms.
        AppUtils.setAnimationEndAction(activity.progressDot.animate().alpha(0.0f).setDuration(500).setInterpolator(new AccelerateInterpolator()),
                new FadeInEndRunnable(this), activity);
    }
}
