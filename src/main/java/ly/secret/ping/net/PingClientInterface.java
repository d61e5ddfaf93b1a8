/*
 * Declares the six Ping API operations that PingClient implements; each returns nothing and
 * delivers its typed response, or a RetrofitError, to the Retrofit Callback it is given.
 */
package ly.secret.ping.net;

import retrofit.Callback;

public interface PingClientInterface {
  void app_event(PingApi.ClientEvent event,
                 Callback<PingApi.AppEventResponse> callback);

  void pings(boolean markAsRead, Callback<PingApi.PingsResponse> callback);

  void search(String keyword, Callback<PingApi.SearchResponse> callback);

  void subscribe(String trigger, boolean loudNotification,
                 Callback<PingApi.SubscribeResponse> callback);

  void triggers(Callback<PingApi.TriggersResponse> callback);

  void unsubscribe(String trigger, Callback<PingApi.UnsubscribeResponse> callback);
}
