package ly.secret.ping.service;

import android.os.Bundle;
import android.os.Messenger;
import android.os.Process;

import java.net.HttpURLConnection;

import ly.secret.ping.core.Logger;

/**
 * Runs a requested action in the background and relays its result to the requesting messenger.
 */
class PingService$ExecutionRunnable implements Runnable, PingService$OnCompleteListener {

  /**
   * May be null, in which case the result is logged but nothing is sent back.
   */
  private final Messenger mMyMessenger;

  final PingService service;

  private final Bundle mBundle;

  private final int mActionCode;

  public PingService$ExecutionRunnable(PingService service, int actionCode, Bundle bundle, Messenger myMessenger) {
    this.service = service;
    mActionCode = actionCode;
    mBundle = bundle;
    mMyMessenger = myMessenger;
  }

  /**
   * The status code and reason phrase are read from keys PingService also defines as
   * EXTRA_STATUS_CODE and EXTRA_REASON_PHRASE.
   */
  @Override public void onComplete(Bundle result) {
    int statusCode = result.getInt("e_status_code");
    String reasonPhrase = result.getString("e_trigger");
    // Only non-200 results are logged.
    if (statusCode != HttpURLConnection.HTTP_OK) {
      Logger.logCode(statusCode, reasonPhrase);
    }

    PingService$MessengerResponderRunnable e = null;
    if (mMyMessenger != null) {
      e = new PingService$MessengerResponderRunnable(service, mMyMessenger, mActionCode, statusCode, reasonPhrase, mBundle);
    }

    if (e != null) {
      // The reply is posted to the main looper, so replies are sent from the main thread even
      // though the action ran on a pool thread.
      this.service.mMainHandler.post(e);
    }
  }

  public void run() {
    // Runs at background priority so a burst of requests does not compete with the UI thread.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    this.service.executeAction(mActionCode, mBundle, this);
  }
}
