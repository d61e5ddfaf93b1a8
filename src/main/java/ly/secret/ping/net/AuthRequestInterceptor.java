/*
 * Adds identity headers to every outgoing request: the stored registration id, app package, client
 * label, device id and timezone offset, plus the stored email only when AppConfig.isDebug() is
 * true. The same device id is sent as both X-Device-Id and X-Ping-UserToken.
 */
package ly.secret.ping.net;

import android.content.Context;

import ly.secret.ping.core.AppConfig;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.core.GcmRegistration;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class AuthRequestInterceptor implements RequestInterceptor {

    private Context mContext;

    public AuthRequestInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("X-Ping-DeviceToken", GcmRegistration.getStoredRegistrationId(mContext));

        request.addHeader("X-App-Id", AppConfig.getAppPackage());
        request.addHeader("X-Client", "Android/2");
        request.addHeader("X-Device-Id", AppUtils.getDeviceId(mContext));
        request.addHeader("X-Timezone-Offset", AppUtils.getTimezoneOffset());
        if (AppConfig.isDebug()) {
            request.addHeader("X-Device-Name", AppUtils.getStoredEmail(mContext));
        }

        request.addHeader("X-Ping-UserToken", AppUtils.getDeviceId(mContext));
    }
}
