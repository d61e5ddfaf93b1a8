/*
 * Runs the app once against the shared server with its default data, then reports on what came up.
 * It prints which panel is showing, one line per visible row of that panel's list, and writes the
 * drawn window to a PNG.
 */
package ly.secret.ping;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import ly.secret.ping.ui.PingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): runs the app against the server stand-in, prints the screen, saves a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPing {

    @Test
    public void start() throws Exception {
        PingTestSupport.reset();
        PingActivity activity = PingTestSupport.launch().get();
        // This is a fixed 6 s of looper time, not a wait on a condition, so a slow load can still
        // print "loading dot".
        PingTestSupport.pump(300);
        // The trigger panel is checked first. If neither panel is shown, the loading dot is
        // reported.
        boolean triggers = activity.findViewById(R.id.select_pings).isShown();
        System.out.println("Ping on " + PingTestSupport.SERVER.url() + " with " + PingTestSupport.DATA);
        System.out.println("Showing: " + (triggers ? "trigger panel"
                : activity.findViewById(R.id.your_pings).isShown() ? "pings panel" : "loading dot"));
        ListView list = activity.findViewById(triggers ? R.id.select_pings_list : R.id.yours_pings_list);
        // Only laid-out children are walked, starting after the header views, so rows scrolled off
        // screen are not printed.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (triggers) {
                TextView text = row.findViewById(R.id.ping_item_select);
                boolean waves = row.findViewById(R.id.wave_icon).getVisibility() == View.VISIBLE;
                // A row is "not subscribed" when its text has the ping_off colour. Otherwise the
                // wave icon's visibility separates loud from quiet.
                boolean off = text.getCurrentTextColor() == activity.getResources().getColor(R.color.ping_off);
                System.out.println("  " + text.getText() + " [" + (off ? "not subscribed" : waves ? "loud" : "quiet") + "]");
            } else {
                System.out.println("  " + ((TextView) row.findViewById(R.id.ping_item_yours)).getText()
                        + " (" + ((TextView) row.findViewById(R.id.timestamp)).getText() + ")");
            }
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() render real pixels. The decor view must already be
        // laid out, since createBitmap rejects a zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (OutputStream out = new FileOutputStream("target/ping-start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/ping-start.png");
    }
}
