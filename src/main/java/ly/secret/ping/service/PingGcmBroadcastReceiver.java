/*
 * Receives GCM broadcasts and forwards each intent, retargeted explicitly at PingGcmIntentService
 * in this package, through startWakefulService, so a wake lock is held until the service calls
 * completeWakefulIntent.
 */
package ly.secret.ping.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import ly.secret.ping.core.Logger;

public class PingGcmBroadcastReceiver extends WakefulBroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.verbose("PingBroadcastReceiver", "Broadcast receiver woke up, saw this package: " +
        context.getPackageName());

    // Explicitly target the intent service and start it while holding a wake lock.
    startWakefulService(context, intent.setComponent(
        new ComponentName(context.getPackageName(),
            PingGcmIntentService.class.getName())));
    // Marks the ordered broadcast as handled for its sender.
    setResultCode(Activity.RESULT_OK);
  }
}
