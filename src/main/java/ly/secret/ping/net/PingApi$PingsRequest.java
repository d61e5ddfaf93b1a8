package ly.secret.ping.net;

public class PingApi$PingsRequest extends PingApi$PingRequest {

    /**
     * Sent with the pings request.
     */
    boolean markRead;

}
