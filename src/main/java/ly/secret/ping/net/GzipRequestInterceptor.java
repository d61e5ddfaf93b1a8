package ly.secret.ping.net;

import retrofit.RequestInterceptor;

/**
 * Asks the server for gzip-compressed responses.
 */
public class GzipRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        // This runs for every request. The server may still answer uncompressed.
        request.addHeader("Accept-Encoding", "gzip");
    }
}
