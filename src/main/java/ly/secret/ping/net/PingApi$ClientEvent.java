package ly.secret.ping.net;

/**
 * Values sent in PingApi$AppEventRequest.event.
 */
public enum PingApi$ClientEvent {
    APP_BACKGROUNDED
}
