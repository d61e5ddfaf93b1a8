package ly.secret.ping.net;

import java.util.ArrayList;

public class PingApi$SubscribeResponse extends PingApi$PingResponse {

    /**
     * Events returned right after subscribing.
     */
    public ArrayList<PingApi$Event> initialPings;

    @Override
    public String toString() {
        // Falls back to the default Object form when the server sent no initialPings.
        if (initialPings == null) {
            return super.toString();
        } else {
            String out = "\n";
            for (PingApi$Event ping : initialPings) {
                out += "[";
                out += "Text: " + ping.text;
                out += "\nColor: " + ping.textColor;
                out += "\nOccurredAt: " + ping.occurredAt;
                out += "\nId: " + ping.id;
                out += "\nUrl:" + ping.targetUrl + "]";
            }

            return out;
        }
    }
}
