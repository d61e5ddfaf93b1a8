package ly.secret.ping.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * A handler for receiving messages from whatever is bound to this service.
 */
class PingService$SlyServiceHandler extends Handler {

  final PingService service;

  PingService$SlyServiceHandler(PingService service) {
    this.service = service;
  }

  @Override public void handleMessage(Message msg) {
    if (msg != null) {
      Bundle bundle = msg.getData();
      if (bundle != null) {
        // The class loader is set before the bundle is unparcelled so that Serializable extras
        // such as the app event can be read back.
        bundle.setClassLoader(this.service.getClassLoader());
        // Messages without data are ignored. arg1 carries the action code and replyTo carries the
        // messenger for the result.
        this.service.mExecutor.execute(new PingService$ExecutionRunnable(this.service, msg.arg1, msg.getData(), msg.replyTo));
      }
    }
  }
}
