package ly.secret.ping.net;

import java.util.List;

/**
 * searchDisabled accompanies the trigger list in the response.
 */
public class PingApi$TriggersResponse extends PingApi$PingResponse
{
  public List<PingApi$Trigger> triggers;
  public boolean searchDisabled;
}
