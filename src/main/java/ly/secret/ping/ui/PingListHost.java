/*
 * Lets list code query its host's ping container, list visibility and lock state.
 */
package ly.secret.ping.ui;

import android.view.ViewGroup;

public interface PingListHost {
  ViewGroup getPingContainer();

  boolean isPingListVisible();

  boolean isLocked();

}
