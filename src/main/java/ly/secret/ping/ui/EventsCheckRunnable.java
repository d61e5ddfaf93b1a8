/*
 * Decides whether to call attention to the flip button: when new or single unread events exist it
 * fades the button in and starts the pulse, otherwise it clears the pulsing flag.
 */
package ly.secret.ping.ui;

import android.view.View;

import ly.secret.ping.model.PingCache;

class EventsCheckRunnable implements Runnable {
    final PingActivity activity;

    EventsCheckRunnable(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PingCache.hasNewEvents() ||
                ((PingCache.sEventsList.size() == 1) && !PingCache.sEventsList.get(0).localRead)) {
            // The fade runs only when the button is hidden, so repeated checks do not restart it.
            if (activity.selectFlipButton.getVisibility() != View.VISIBLE) {
                activity.selectFlipButton.setAlpha(0.0f);
                activity.selectFlipButton.setVisibility(View.VISIBLE);
                activity.selectFlipButton.animate()
                        .setDuration(250)
                        .alpha(1.0f)
                        .start();
            }
            // The pulse is started on every run that finds new events, even if the button was
            // already visible.
            activity.pulseController.start();
        } else {
            activity.pulsing = false;
        }
    }
}
