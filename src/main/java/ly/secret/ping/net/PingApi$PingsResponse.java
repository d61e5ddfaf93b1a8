package ly.secret.ping.net;

import java.util.List;

/**
 * The events returned by the pings call.
 */
public class PingApi$PingsResponse extends PingApi$PingResponse {

    public List<PingApi$Event> events;

}
