package ly.secret.ping.net;

public class PingApi$SubscribeRequest extends PingApi$PingRequest {

    /**
     * The trigger to subscribe to, plus the loud flag sent with it.
     */
    boolean loud;

    String trigger;

}
