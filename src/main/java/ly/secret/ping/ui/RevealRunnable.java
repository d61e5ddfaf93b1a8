/*
 * Fades the yours-pings view in over a white background while fading the progress dot out, then
 * RevealEndRunnable resets the background and refreshes the list.
 */
package ly.secret.ping.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import ly.secret.ping.core.AppUtils;

class RevealRunnable implements Runnable {
    final PingActivity activity;

    RevealRunnable(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Alpha goes to 0 before the view is made visible so it fades in from nothing.
        activity.yoursPings.setAlpha(0.0f);
        activity.yoursPings.setVisibility(View.VISIBLE);
        activity.pingParent.setBackgroundColor(Color.WHITE);
        activity.yoursPings.animate().alpha(1.0f).setDuration(500).setInterpolator(new AccelerateInterpolator()).start();
        // The end action is attached to the dot's 500 ms fade, not to the list's fade.
        AppUtils.setAnimationEndAction(activity.progressDot.animate().alpha(0.0f).setDuration(500).setInterpolator(new AccelerateInterpolator()),
                new RevealEndRunnable(this), activity);
    }
}
