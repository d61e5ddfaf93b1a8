package ly.secret.ping.net;

/**
 * Has no fields. Only success or failure matters.
 */
public class PingApi$UnsubscribeResponse extends PingApi$PingResponse {


}
