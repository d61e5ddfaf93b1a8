package ly.secret.ping.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import ly.secret.ping.core.Analytics;
import ly.secret.ping.core.Logger;

/**
 * Trampoline that hands a notification URL to an external viewer, records that the browser path
 * was taken, then finishes itself.
 */
public class GhostActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Analytics analytics = Analytics.getInstance(this);
    Intent intent = getIntent();
    if (intent != null) {
      Bundle urlBundle = intent.getExtras();
      if (urlBundle != null) {
        String url = urlBundle.getString("extra_url");
        String eventId = urlBundle.getString("e_ping_id");
        // With no extras or an empty URL nothing is tracked or opened.
        if (!TextUtils.isEmpty(url)) {
          final Intent i = new Intent(Intent.ACTION_VIEW);
          i.setData(Uri.parse(url));
          HashMap<String, Object> props = new HashMap<String, Object>(2);
          props.put("PingId", eventId);
          props.put("BrowserOpened", "true");
          props.put("WebviewOpened", false);
          analytics.trackEventWithProperties("App Activated With Notification", props);
          // The event is tracked before launch so it is recorded even if no viewer takes the URL.
          try {
            startActivity(i);
          } catch (ActivityNotFoundException e) {
            Logger.warn("GhostActivity", "No viewer for " + url);
          }
        }
      }
    }
    finish();
  }
}
