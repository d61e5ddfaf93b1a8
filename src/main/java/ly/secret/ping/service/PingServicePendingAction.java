package ly.secret.ping.service;

import android.os.Bundle;

/**
 * A request for PingService: its action code and the bundle it carries.
 */
public class PingServicePendingAction {
  /**
   * Package-private so the service code reads the fields directly. The bundle is kept as given,
   * not copied.
   */
  final int actionCode;
  final Bundle bundle;

  public PingServicePendingAction(int actionCode, Bundle bundle) {
    this.actionCode = actionCode;
    this.bundle = bundle;
  }
}
