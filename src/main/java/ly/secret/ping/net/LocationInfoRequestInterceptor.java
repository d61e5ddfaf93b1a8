package ly.secret.ping.net;

import android.content.Context;

import com.google.b.k;

import ly.secret.ping.core.AppUtils;
import ly.secret.ping.core.LocationTracker;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor$RequestFacade;

public class LocationInfoRequestInterceptor implements RequestInterceptor {
    private Context mContext;
    private k mGson;

    public LocationInfoRequestInterceptor(Context context) {
        mContext = context;
        mGson = AppUtils.getGson();
    }

    @Override
    public void intercept(RequestInterceptor$RequestFacade request) {
        // Evaluated on every request, so each one carries the location at that moment.
        request.addHeader("X-Location", mGson.a(LocationTracker.getInstance(mContext).getClientLocation(true)));
    }
}
