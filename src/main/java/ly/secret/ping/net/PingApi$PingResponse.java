package ly.secret.ping.net;

/**
 * Common base for every response body from PingApi.
 */
public abstract class PingApi$PingResponse
{
}
