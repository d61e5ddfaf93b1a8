/*
 * Applies each wrapped interceptor to the same request in list order, so later interceptors add
 * headers after earlier ones; the list is stored as passed.
 */
package ly.secret.ping.net;

import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

public class CompositeRequestInterceptor implements RequestInterceptor {
    private final List<RequestInterceptor> interceptorList;

    public CompositeRequestInterceptor(List<RequestInterceptor> interceptors) {
        this.interceptorList = interceptors;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        for (RequestInterceptor interceptor : interceptorList) {
            interceptor.intercept(requestFacade);
        }
    }
}
