package ly.secret.ping.net;

/**
 * Reports a client-side app event such as APP_BACKGROUNDED.
 */
public class PingApi$AppEventRequest extends PingApi$PingRequest {

    public PingApi$ClientEvent event;

}
