package ly.secret.ping.net;

public class PingApi$SearchResponse extends PingApi$PingResponse {

    /**
     * Sent to PingCache.updateSearchResults after conversion to a list.
     */
    public PingApi$SearchItem[] results;

}
