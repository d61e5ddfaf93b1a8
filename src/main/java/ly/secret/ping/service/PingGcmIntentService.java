/*
 * Handles GCM intents handed over by PingGcmBroadcastReceiver on the IntentService worker thread.
 * A message of type "gcm" with a non-empty Metadata extra is parsed from JSON into
 * PingGcmMetadata. If a shared-preference flag says the app is running, the data is sent back out
 * as a package-local broadcast carrying a one-event list; otherwise a system notification is
 * posted that opens PingActivity or GhostActivity. onCreate runs before any intent is handled, so
 * mGson is ready in time, and each non-null intent ends by releasing the receiver's wake lock.
 */
package ly.secret.ping.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ly.secret.ping.R;
import ly.secret.ping.core.AppConfig;
import ly.secret.ping.core.AppInitializer;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.core.Logger;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.ui.GhostActivity;
import ly.secret.ping.ui.PingActivity;

public class PingGcmIntentService extends IntentService {
  private static final String TAG = "PingGcmIntentService";
  /**
   * Action for the in-app broadcast, derived from the configured package name.
   */
  public static final String BROADCAST_NOTIF = AppConfig.getPackageName() + ".notif";

  public static final String EXTRA_LOUD = "e_loud";
  public static final String EXTRA_EVENTS = "e_ping_events";

  private Gson mGson;
  
  public PingGcmIntentService() {
    super(TAG);
  }

  /**
   * Synchronized on the service instance; a missing or empty Metadata string makes the whole
   * method do nothing.
   */
  private synchronized void handlePing(Bundle b) {
    String md = b.getString("Metadata");
    if (!TextUtils.isEmpty(md)) {
      PingGcmMetadata metadata = mGson.fromJson(md, new TypeToken<PingGcmMetadata>(){}.getType());
      // The flag is read again for each message; when it is unset or false, the notification path
      // is taken instead of the broadcast.
      if (isAppRunning()) {
        // setPackage limits delivery to receivers inside this app.
        Intent broadcast = new Intent(BROADCAST_NOTIF).setPackage(getPackageName());
        PingApi.Event event = new PingApi.Event();
        event.targetUrl = metadata.url;
        event.text = metadata.text;
        event.setColor(metadata.color);
        event.id = metadata.id;
        // EXTRA_LOUD is added only when the ping is loud, so receivers must treat a missing extra
        // as not loud.
        if (metadata.loud) {
          broadcast.putExtra(EXTRA_LOUD, true);
        }

        ArrayList<PingApi.Event> events = new ArrayList<PingApi.Event>();
        events.add(event);
        // The events extra is always a list; here it holds exactly the one event built from the
        // metadata.
        broadcast.putExtra(EXTRA_EVENTS, events);
        sendBroadcast(broadcast);
      } else {
        // A ping with null metadata or empty text posts no notification at all.
        if (metadata != null && !TextUtils.isEmpty(metadata.text)) {
          Uri sound = AppUtils.getAlertSoundUri(this);
          Notification.Builder builder = new Notification.Builder(this);
          // Sound and vibration are set only for loud pings; the pattern {0, 500} means no delay,
          // then 500 ms of vibration. The expanded text is the main text, a newline, then subText
          // or an empty string.
          builder.setContentTitle(getResources().getString(R.string.app_name))
              .setSmallIcon(R.drawable.ping_notif)
              .setStyle(new Notification.BigTextStyle()
                  .bigText(metadata.text +
                              "\n" +
                              (metadata.subText == null ? "" : metadata.subText)
                  ))
              .setContentText(metadata.text)
              .setSound(metadata.loud ? sound : null)
              .setTicker(metadata.text)
              .setVibrate(metadata.loud ? new long[] {0, 500} : null);
          // Each PendingIntent gets a random request code, so with flags 0 a new notification does
          // not match and reuse an earlier PendingIntent for the same activity that carries older
          // extras.
          PendingIntent contentIntent;
          // With no URL, a tap opens PingActivity with action_go_to_event and the ping id; with a
          // URL, GhostActivity receives the URL and the id.
          if (TextUtils.isEmpty(metadata.url)) {
            Intent pingIntent = new Intent(this, PingActivity.class);
            pingIntent.setAction("action_go_to_event");
            pingIntent.putExtra("e_ping_id", metadata.id);
            contentIntent = PendingIntent.getActivity(this,
                AppUtils.nextRandomInt(),
                pingIntent,
                0);
          } else {
            Logger.verbose("PingGcmIntentService", "Found this url, setting pending intent: " +
                metadata.url);
            Intent ghostIntent = new Intent(this, GhostActivity.class);
            ghostIntent.putExtra("extra_url", metadata.url);
            ghostIntent.putExtra("e_ping_id", metadata.id);
            contentIntent = PendingIntent.getActivity(this,
                AppUtils.nextRandomInt(),
                ghostIntent,
                0);
          }
          builder.setContentIntent(contentIntent);
          builder.setAutoCancel(true);

          NotificationManager notificationManager = (NotificationManager)
              getSystemService(NOTIFICATION_SERVICE);
          // A random notification id posts each ping as its own notification instead of replacing
          // the previous one.
          notificationManager.notify(AppUtils.nextRandomInt(), builder.build());
        }
      }
    }
  }

  /**
   * Reads a flag from the default shared preferences; a missing flag counts as false.
   */
  public boolean isAppRunning() {
    return PreferenceManager.getDefaultSharedPreferences(this)
        .getBoolean("pref_app_running", false);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // App setup and mGson are ready before onHandleIntent can call handlePing.
    AppInitializer.initialize(this);
    mGson = AppUtils.getGson();
  }
  
  @Override
  protected void onHandleIntent(Intent intent) {
    Logger.verbose(TAG, "OnHandleIntent");
    if (intent != null) {
      Bundle extras = intent.getExtras();
      GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
      // The getMessageType() intent parameter must be the intent you received
      // in your BroadcastReceiver.
      String messageType = gcm.getMessageType(intent);

      // An intent with an empty bundle skips handling and logging but still has its wake lock
      // released below.
      if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
        if (!TextUtils.isEmpty(messageType)) {
          // Only the "gcm" type reaches handlePing; deleted, send-error and any other types are
          // ignored.
          switch (messageType) {
            case "gcm":
              handlePing(extras);
              break;
            case GoogleCloudMessaging.MESSAGE_TYPE_DELETED:
            case GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR:
            default:
              break;
          }
        }
        // Logs the full extras for every non-empty bundle, whatever its message type.
        Logger.info(TAG, "Received: " + extras.toString());
      }
      // Release the wake lock provided by the WakefulBroadcastReceiver.
      PingGcmBroadcastReceiver.completeWakefulIntent(intent);
    }
  }
}
