package ly.secret.ping;

/**
 * Told when PingCache changes: its triggers, its pings or its search results.
 */
public abstract class CacheListener {

    /**
     * Every callback does nothing by default. Subclasses override only the changes they need.
     */
    public void onTriggersChanged() {
    }

    public void onPingsChanged() {
    }

    public void onSearchResultsChanged() {
    }
}
