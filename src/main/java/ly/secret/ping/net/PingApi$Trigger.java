package ly.secret.ping.net;

/**
 * The id links search results to triggers. The text feeds AppUtils.hashTriggerTexts.
 */
public class PingApi$Trigger
{
  public String text;
  public String id;
  public boolean subscribed;
  public boolean loud;
}
