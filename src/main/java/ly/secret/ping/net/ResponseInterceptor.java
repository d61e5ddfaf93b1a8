/*
 * Hooks called for each API response: error on failure, success with the mapped body.
 */
package ly.secret.ping.net;

import retrofit.RetrofitError;
import retrofit.client.Response;

public interface ResponseInterceptor {
  void error(RetrofitError error);
  void success(Object response, Response httpResponse);
}
