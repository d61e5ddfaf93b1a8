/*
 * Colors an event's message and optional timestamp. Read events, by local or server flag, get
 * translucent variants; unread ones get the event's own color or the given default.
 */
package ly.secret.ping.ui;

import android.widget.TextView;

import ly.secret.ping.R;
import ly.secret.ping.net.PingApi;

public class EventTextStyler {
  public static void applyEventTextColors(TextView message, TextView timeStamp, PingApi.Event e,
                                          int defaultClr) {
    int appColor = message.getContext().getResources().getColor(R.color.timestamp_color);
    if (e.localRead || e.read) {
      // read events are shown with a reduced alpha
      if (e.hasColor()) {
        // OR-ing 0xff000000 forces full alpha, and subtracting the negative constant adds
        // 0x68000000. The int wraps, so alpha becomes 0x67 while RGB stays; e.g. 0xff336699 gives
        // 0x67336699.
        message.setTextColor((e.getParsedColor() | 0xff000000) - -1744830464);
      } else {
        message.setTextColor((defaultClr | 0xff000000) - -1744830464);
      }
      if (timeStamp != null) {
        timeStamp.setTextColor((appColor | 0xff000000) - -1744830464);
      }
    } else {
      if (e.hasColor()) {
        message.setTextColor(e.getParsedColor());
      } else {
        message.setTextColor(defaultClr);
      }
      if (timeStamp != null) {
        timeStamp.setTextColor(appColor);
      }
    }
  }
}
