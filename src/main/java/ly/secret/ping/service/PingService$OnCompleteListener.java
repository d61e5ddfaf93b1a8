package ly.secret.ping.service;

import android.os.Bundle;

/**
 * Notified when an API call completes.
 */
interface PingService$OnCompleteListener {
  /**
   * The result bundle carries the status code and reason phrase.
   */
  public void onComplete(final Bundle result);
}
