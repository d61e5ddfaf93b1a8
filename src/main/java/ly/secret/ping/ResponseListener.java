package ly.secret.ping;

/**
 * Told the HTTP status of each Ping API reply: pings calls go to onMarkReadResult, all others to
 * onStatusResult.
 */
public abstract class ResponseListener {

    /**
     * Both do nothing by default. status is the HTTP code and error is its reason phrase.
     */
    public void onStatusResult(int status, String error) {
    }

    public void onMarkReadResult(int status, String error) {
    }
}
