package ly.secret.ping.net;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Every call is an asynchronous POST with a JSON body. Its result arrives through the callback.
 */
public interface PingApi {

    @POST("/_/triggers")
    public void triggers(@Body PingApi$TriggersRequest t, Callback<PingApi$TriggersResponse> cb);

    @POST("/_/search")
    public void search(@Body PingApi$SearchRequest s, Callback<PingApi$SearchResponse> cb);

    @POST("/_/subscribe")
    public void subscribe(@Body PingApi$SubscribeRequest s, Callback<PingApi$SubscribeResponse> cb);

    @POST("/_/unsubscribe")
    public void unsubscribe(@Body PingApi$UnsubscribeRequest u, Callback<PingApi$UnsubscribeResponse> cb);

    @POST("/_/pings")
    public void pings(@Body PingApi$PingsRequest p, Callback<PingApi$PingsResponse> cb);

    @POST("/_/app-event")
    public void app_event(@Body PingApi$AppEventRequest ae, Callback<PingApi$AppEventResponse> cb);

}
