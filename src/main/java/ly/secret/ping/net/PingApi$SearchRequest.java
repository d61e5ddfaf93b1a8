package ly.secret.ping.net;

public class PingApi$SearchRequest extends PingApi$PingRequest {

    /**
     * The search query text.
     */
    String q;

}
