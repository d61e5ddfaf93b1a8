/*
 * Listener that runs the stored action on the activity's UI thread when an animation ends; the
 * context must be an Activity, or the cast throws.
 */
package ly.secret.ping.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;

final class AnimationEndRunner extends AnimatorListenerAdapter {
    final Context context;
    final Runnable action;

    AnimationEndRunner(Context context, Runnable action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((Activity)context).runOnUiThread(action);
    }
}
