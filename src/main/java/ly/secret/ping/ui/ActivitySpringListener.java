/*
 * Pulses the activity's progress dot from a spring and, when the spring settles, either hands the
 * dot off (search open) or restarts the activity's drag spring so the pulse repeats.
 */
package ly.secret.ping.ui;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

import ly.secret.ping.model.PingCache;

class ActivitySpringListener extends SimpleSpringListener {

    final PingActivity activity;

    ActivitySpringListener(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        // With search open, the dot shrinks only when both cached event lists are empty; otherwise
        // it moves to the flip button.
        if (activity.searchOpen) {
            if (PingCache.sEventsList.isEmpty() && PingCache.sNewEventsList.isEmpty()) {
                activity.shrinkProgressDot();
            } else {
                activity.moveProgressDotToFlip();
            }
        } else {
            // Snapping to 0 at rest and then aiming at 1 starts a new run of the drag spring.
            activity.dragSpring.setCurrentValue(0).setAtRest();
            activity.dragSpring.setEndValue(1);
        }
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        double value = spring.getCurrentValue();
        // Two linear ramps make one pulse: 0 to 0.5 grows the scale from 1 to 2.5, and 0.5 to 1
        // shrinks it back, so 0.25 and 0.75 both give 1.75.
        float scale = value <= 0.5 ? (float) SpringUtil.mapValueFromRangeToRange(value, 0, 0.5, 1, 2.5) :
                (float) SpringUtil.mapValueFromRangeToRange(value, 0.5, 1, 2.5, 1);
        activity.progressDot.setScaleX(scale);
        activity.progressDot.setScaleY(scale);
        super.onSpringUpdate(spring);
    }
}
