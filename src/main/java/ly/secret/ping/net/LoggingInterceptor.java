/*
 * Logs each outgoing request and, through its response callbacks, successful results and errors,
 * all at info level under one tag; it changes nothing in the request or response.
 */
package ly.secret.ping.net;

import ly.secret.ping.core.Logger;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoggingInterceptor implements RequestInterceptor, ResponseInterceptor {
    @Override
    public void error(RetrofitError retrofitError) {
        Logger.info("PingRetrofit", "Response Error", retrofitError);
    }

    @Override
    public void intercept(RequestFacade request) {
        Logger.info("PingRetrofit", request.toString());
    }

    @Override
    public void success(Object result, Response response) {
        Logger.info("PingRetrofit", String.format("Response: %s, %s", result, response));
    }
}
