/*
 * Receives in-app ping broadcasts from PingGcmIntentService and hands any delivered events to the
 * activity, playing alert feedback when the broadcast is marked loud.
 */
package ly.secret.ping.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import ly.secret.ping.core.Logger;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.service.PingGcmIntentService;

class InAppBroadcastReceiver extends BroadcastReceiver {
    final PingActivity activity;

    InAppBroadcastReceiver(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored.
        if (PingGcmIntentService.BROADCAST_NOTIF.equals(action)) {
            Logger.verbose("PingActivity", "Received in-app broadcast.");
            List<PingApi.Event> pings = intent.getParcelableArrayListExtra(PingGcmIntentService.EXTRA_EVENTS);
            if (null != pings && !pings.isEmpty()) {
                for (PingApi.Event p : pings) {
                    Logger.verbose("PingActivity", "Received this text "+p.text);
                }
                // Events are posted through the activity's handler as a PingsTopRunnable rather
                // than applied inside onReceive.
                activity.handler.post(new PingsTopRunnable(this, pings));
            }

            // The loud check is independent of the event list, so a loud broadcast with no events
            // still plays feedback.
            if (intent.getBooleanExtra(PingGcmIntentService.EXTRA_LOUD, false)) {
                activity.playAlertFeedback();
            }
        }
    }
}
