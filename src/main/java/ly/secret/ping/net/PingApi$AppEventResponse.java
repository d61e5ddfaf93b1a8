package ly.secret.ping.net;

/**
 * Carries no fields. Only success or failure matters.
 */
public class PingApi$AppEventResponse extends PingApi$PingResponse {

}
