/*
 * Lazily creates one shared instance that builds a Retrofit RestAdapter for the configured server
 * URL and wraps the generated PingApi in a PingClient. Callers get that client through
 * get(context).getClient(), which returns the same object every time.
 */
package ly.secret.ping.net;

import android.content.Context;

import com.google.common.collect.ImmutableList;

import ly.secret.ping.core.AppConfig;
import ly.secret.ping.core.Logger;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Builds the REST adapter once and hands out the client for all Ping networking calls.
 */
public class PingSoul {
  private static final String SERVER_ADDR = AppConfig.getServerUrl();

  private static PingSoul sInstance;

  private PingClientInterface mClient;
  private Context mContext;

  private PingSoul(Context context) {
    mContext = context;
    init();
  }

  /**
   * Only the first call's context is kept; later calls return the same instance and ignore their
   * argument.
   */
  public static PingSoul get(Context context) {
    if (sInstance == null) {
      sInstance = new PingSoul(context);
    }
    return sInstance;
  }

  private void init() {
    // One instance is shared: it sits among the request interceptors and is also the only response
    // interceptor, so both stages of a call go through the same object.
    LoggingInterceptor logging = new LoggingInterceptor();
    RestAdapter adapter = new RestAdapter.Builder()
        .setEndpoint(SERVER_ADDR)
        .setRequestInterceptor(new CompositeRequestInterceptor(ImmutableList.of(
            new GzipRequestInterceptor(),
            new AuthRequestInterceptor(mContext),
            new LocationInfoRequestInterceptor(mContext),
            logging
        )))
        .setClient(new OkClient())
        .setLogLevel(RestAdapter.LogLevel.FULL)
        .setLog(new RestAdapter.Log() {
          @Override
          public void log(String message) {
            Logger.debug("PingRetrofit", message);
          }
        })
        .build();

    ImmutableList<ResponseInterceptor> responseInterceptors = ImmutableList.of(logging);

    // The PingClient receives the immutable one-element interceptor list, so no further
    // interceptors can be added to it later.
    mClient = new PingClient(adapter.create(PingApi.class), responseInterceptors, mContext);
  }

  public PingClientInterface getClient() {
    return mClient;
  }
}
