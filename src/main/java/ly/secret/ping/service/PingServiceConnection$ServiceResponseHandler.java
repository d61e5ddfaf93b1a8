package ly.secret.ping.service;

import android.os.Bundle;

public interface PingServiceConnection$ServiceResponseHandler {
  /**
   * The status code is an HTTP status, and 200 means success. The bundle echoes the original
   * request, including its request id.
   */
  public void handleServiceResponse(int actionCode, int statusCode, String reasonPhrase, Bundle response);
}
