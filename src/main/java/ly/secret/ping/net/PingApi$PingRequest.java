package ly.secret.ping.net;

/**
 * Common base for every request body sent through PingApi.
 */
public abstract class PingApi$PingRequest
{
}
