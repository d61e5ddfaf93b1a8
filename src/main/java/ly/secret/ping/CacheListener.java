package ly.secret.ping;

/**
 * Told when PingCache changes: onStart for new triggers, onFinish for new pings, onError for new
 * search results.
 */
public abstract class CacheListener {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onError() {
    }
}
