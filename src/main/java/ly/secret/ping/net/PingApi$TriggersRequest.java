package ly.secret.ping.net;

/**
 * Has no fields. The request carries only its headers.
 */
public class PingApi$TriggersRequest extends PingApi$PingRequest {


}
