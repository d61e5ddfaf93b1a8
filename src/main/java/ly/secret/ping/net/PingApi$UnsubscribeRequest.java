package ly.secret.ping.net;

public class PingApi$UnsubscribeRequest extends PingApi$PingRequest {

    /**
     * The trigger to unsubscribe from.
     */
    String trigger;

}
