/*
 * Implements the Ping client calls by copying each call's arguments into a request object, passing
 * it to the PingApi and wrapping the caller's callback. Each wrapper first maps the raw response
 * through a Function, then runs every response interceptor in list order, then hands the result or
 * error to the caller's callback. An interceptor that throws is logged and skipped, so it cannot
 * stop later interceptors or the caller's callback. All six calls use the same identity mapping,
 * so the caller receives exactly the object the API produced.
 */
package ly.secret.ping.net;

import android.content.Context;

import com.google.common.base.Function;

import java.util.List;

import ly.secret.ping.core.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PingClient implements PingClientInterface {

  private final PingApi mPingApi;
  /**
   * Kept by reference exactly as passed in; the list order is the order interceptors run, for both
   * success and failure.
   */
  final List<? extends ResponseInterceptor> mResponseInterceptors;
  private final Context mContext;

  public PingClient(PingApi pingApi, List<? extends ResponseInterceptor> responseInterceptors,
                    Context context) {
    mPingApi = pingApi;
    mResponseInterceptors = responseInterceptors;
    mContext = context;
  }

  /**
   * Builds two layers: transformCallback maps A to R, then the inner callback built here runs the
   * interceptors and finally the caller. On success the order is function.apply, each
   * interceptor.success, then callback.success; on failure it is each interceptor.error, then
   * callback.failure.
   */
  private <A, R> Callback<A> transformAndIntercept(final Function<A, R> function,
                                                   final Callback<R> callback) {
    return transformCallback(function, new Callback<R>() {
      @Override
      public void failure(RetrofitError error) {
        for (ResponseInterceptor interceptor : mResponseInterceptors) {
          try {
            // Catching Throwable means even an Error thrown by an interceptor is only logged at
            // verbose level, and the loop moves on to the next one.
            interceptor.error(error);
          } catch (Throwable t) {
            Logger.verbose("ResponseInterceptor",
                "Exception running failure() for interceptor: " + interceptor.getClass(), t);
          }
        }
        // Reached after every interceptor has run, whether or not any of them threw.
        callback.failure(error);
      }

      @Override
      public void success(R result, Response response) {
        for (ResponseInterceptor interceptor : mResponseInterceptors) {
          try {
            Logger.warn("ResponseInterceptor",
                "running success() for interceptor: " + interceptor.getClass());
            // Interceptors get the already transformed R value, not the raw A from the API.
            interceptor.success(result, response);
          } catch (Throwable t) {
            Logger.verbose("ResponseInterceptor",
                "Exception running success() for interceptor: " + interceptor.getClass(), t);
          }
        }
        callback.success(result, response);
      }
    });
  }

  /**
   * Static and interceptor-free: failures pass straight through, and only success values are
   * mapped.
   */
  private static <A, R> Callback<A> transformCallback(final Function<A, R> function,
                                                      final Callback<R> callback) {
    return new Callback<A>() {
      @Override
      public void failure(RetrofitError error) {
        callback.failure(error);
      }

      @Override
      public void success(A result, Response response) {
        // If apply throws, the exception leaves success() and the wrapped callback is never
        // called.
        callback.success(function.apply(result), response);
      }
    };
  }

  @Override
  public void app_event(PingApi.ClientEvent clientEvent,
                        Callback<PingApi.AppEventResponse> callback) {
    PingApi.AppEventRequest request = new PingApi.AppEventRequest();
    request.event = clientEvent;
    mPingApi.app_event(request,
        transformAndIntercept(new Function<PingApi.AppEventResponse, PingApi.AppEventResponse>() {
          @Override
          public PingApi.AppEventResponse apply(PingApi.AppEventResponse input) {
            return input;
          }
        }, callback));
  }

  @Override
  public void pings(boolean markAsRead, Callback<PingApi.PingsResponse> callback) {
    PingApi.PingsRequest request = new PingApi.PingsRequest();
    request.markRead = markAsRead;
    mPingApi.pings(request,
        transformAndIntercept(new Function<PingApi.PingsResponse, PingApi.PingsResponse>() {
          @Override
          public PingApi.PingsResponse apply(PingApi.PingsResponse input) {
            return input;
          }
        }, callback));
  }

  @Override
  public void search(String keyword, Callback<PingApi.SearchResponse> callback) {
    PingApi.SearchRequest request = new PingApi.SearchRequest();
    request.q = keyword;
    mPingApi.search(request, transformAndIntercept(new Function<PingApi.SearchResponse,
        PingApi.SearchResponse>() {
      @Override
      public PingApi.SearchResponse apply(PingApi.SearchResponse input) {
        return input;
      }
    }, callback));
  }

  @Override
  public void subscribe(String trigger, boolean enableLoudPing,
                        Callback<PingApi.SubscribeResponse> callback) {
    PingApi.SubscribeRequest request = new PingApi.SubscribeRequest();
    request.trigger = trigger;
    request.loud = enableLoudPing;
    mPingApi.subscribe(request, transformAndIntercept(new Function<PingApi.SubscribeResponse,
        PingApi.SubscribeResponse>() {
      @Override
      public PingApi.SubscribeResponse apply(PingApi.SubscribeResponse input) {
        return input;
      }
    }, callback));
  }

  @Override
  public void triggers(Callback<PingApi.TriggersResponse> callback) {
    // The triggers request is sent with no fields set.
    mPingApi.triggers(new PingApi.TriggersRequest(),
        transformAndIntercept(new Function<PingApi.TriggersResponse,
            PingApi.TriggersResponse>() {
          @Override
          public PingApi.TriggersResponse apply(PingApi.TriggersResponse input) {
            return input;
          }
        }, callback));
  }

  @Override
  public void unsubscribe(String trigger, Callback<PingApi.UnsubscribeResponse> callback) {
    PingApi.UnsubscribeRequest request = new PingApi.UnsubscribeRequest();
    request.trigger = trigger;
    mPingApi.unsubscribe(request,
        transformAndIntercept(new Function<PingApi.UnsubscribeResponse,
            PingApi.UnsubscribeResponse>() {
          @Override
          public PingApi.UnsubscribeResponse apply(PingApi.UnsubscribeResponse input) {
            return input;
          }
        }, callback));
  }
}
