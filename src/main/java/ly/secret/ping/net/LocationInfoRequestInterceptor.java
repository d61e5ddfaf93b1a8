/*
 * Adds an X-Location header to each request, holding the tracker's current client location
 * serialized to JSON with the shared Gson from AppUtils. The tracker is looked up again on every
 * request.
 */
package ly.secret.ping.net;

import android.content.Context;

import com.google.gson.Gson;

import ly.secret.ping.core.AppUtils;
import ly.secret.ping.core.LocationTracker;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class LocationInfoRequestInterceptor implements RequestInterceptor {
    private Context mContext;
    private Gson mGson;

    public LocationInfoRequestInterceptor(Context context) {
        mContext = context;
        mGson = AppUtils.getGson();
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("X-Location", mGson.toJson(LocationTracker.getInstance(mContext).getClientLocation(true)));
    }
}
