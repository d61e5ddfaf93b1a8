package ly.secret.ping.net;

/**
 * The id is matched against PingApi$Trigger.id in PingCache.updateSearchResults.
 */
public class PingApi$SearchItem {

    public String id;

    public String description;

}
