package ly.secret.ping.service;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ly.secret.ping.core.Logger;

/**
 * Relays the result of a request back to the messenger that sent it.
 */
class PingService$MessengerResponderRunnable implements Runnable {

  private final Messenger mResponder;

  final PingService service;

  private final String mReasonPhrase;

  private final int mActionCode;

  private final Bundle mBundle;

  private final int mStatusCode;

  public PingService$MessengerResponderRunnable(PingService service, Messenger responder, int actionCode, int statusCode, String reasonPhrase, Bundle bundle) {
    this.service = service;
    mResponder = responder;
    mActionCode = actionCode;
    mStatusCode = statusCode;
    mReasonPhrase = reasonPhrase;
    mBundle = bundle;
  }

  @Override public void run() {
    if (mResponder != null) {
      Message msg = new Message();
      msg.what = mActionCode;
      msg.arg1 = mStatusCode;
      Bundle bundle = msg.getData();
      // The reason phrase is written before putAll, so a value under the same key in the request
      // bundle replaces it.
      bundle.putString("e_trigger", mReasonPhrase);
      // Echoes the whole request bundle, including its request id, so the caller can match the
      // reply to its request.
      bundle.putAll(mBundle);
      try {
        mResponder.send(msg);
      } catch (Exception ex) {
        Logger.error("PingService", "Unable to send message");
      }
    }
  }
}
