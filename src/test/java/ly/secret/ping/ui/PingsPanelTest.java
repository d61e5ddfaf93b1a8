/*
 * Exercises the pings panel, which lists events from subscribed triggers. launch() writes each
 * test's own data to a temp file and subscribes the device to trigger t on the server before the
 * activity starts, so the app opens straight onto this panel. rows() turns each row into one
 * pipe-joined string, so text, age, colours and slide offset are checked in a single assertion.
 * touch, swipe and flip send gestures and then pump the looper so animations finish before
 * anything is read.
 */
package ly.secret.ping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.secret.ping.PingTestSupport;
import ly.secret.ping.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PingsPanelTest {
    /**
     * Durations in milliseconds, used as the age of each event.
     */
    static final long MIN = 60000, HOUR = 60 * MIN, DAY = 24 * HOUR;
    PingActivity a;
    ListView list;

    @Before
    public void setUp() throws Exception {
        PingTestSupport.reset();
    }

    /**
     * Builds an event in single-quoted JSON. A negative ago gives occurredAt 0, the epoch;
     * otherwise occurredAt is now minus ago. For example, ev("b", 30000, "") gives occurredAt =
     * now - 30000. Extra fields in more must begin with a comma.
     */
    static String ev(String id, long ago, String more) {
        return "{'id':'" + id + "','trigger':'t','text':'" + id + "','occurredAt':"
                + (ago < 0 ? 0 : System.currentTimeMillis() - ago) + more + "}";
    }

    /** Serves the events on a subscribed trigger, launches and waits for the revealed pings panel. */
    void launch(String... events) throws Exception {
        Path f = Files.createTempFile("pings", ".json");
        // The quote swap makes this valid JSON, so no text passed in may contain an apostrophe.
        Files.writeString(f, ("{'triggers':[{'id':'t','text':'T'}],'events':[" + String.join(",", events)
                + "]}").replace('\'', '"'));
        PingTestSupport.SERVER.load(f);
        // A quiet subscription, made on the server before launch, so the first load already has
        // events to show.
        PingTestSupport.SERVER.subscribe(PingTestSupport.deviceId(), "t", false);
        a = PingTestSupport.launch().get();
        list = a.findViewById(R.id.yours_pings_list);
        // Needs the pings panel shown, the dot hidden, and more children than events, meaning the
        // header plus one row per event.
        PingTestSupport.waitFor(() -> a.findViewById(R.id.your_pings).isShown()
                && !a.findViewById(R.id.select_progress_dot).isShown() && list.getChildCount() > events.length);
    }

    void launchRainAndComic() throws Exception {
        // Rain is 3h 5m old and has a subtext, colour, link, share text and share URL. Comic is 2d
        // 1h old and has only a share text.
        launch(ev("Rain", 3 * HOUR + 5 * MIN, ",'subText':'Umbrella','textColor':'#1e88e5','targetUrl':"
                + "'https://x.example/rain','shareText':'Wet','shareUrl':'https://x.example/s'"),
                ev("Comic", 2 * DAY + HOUR, ",'shareText':'Look'"));
    }

    /** Per row: text|subtext|time ago|text colour|time colour|slide offset. */
    List<String> rows() {
        List<String> out = new ArrayList<>();
        // Starts at 1 to skip the header child.
        for (int i = 1; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            TextView text = r.findViewById(R.id.ping_item_yours), time = r.findViewById(R.id.timestamp);
            out.add(text.getText() + "|" + ((TextView) r.findViewById(R.id.ping_item_yours_subtext)).getText()
                    + "|" + time.getText() + "|" + Integer.toHexString(text.getCurrentTextColor()) + "|"
                    + Integer.toHexString(time.getCurrentTextColor()) + "|"
                    + (int) r.findViewById(R.id.ping_item_yours_container).getTranslationX());
        }
        return out;
    }

    /** Taps a flip target; returns the radius of its circle at the tap and after the transition. */
    int[] flip(int tapTarget) {
        a.findViewById(tapTarget).performClick();
        // The temporary image view holds the circle used for the transition; its radius is read
        // straight from the drawable.
        CirclePingDrawable circle = (CirclePingDrawable) ((ImageView) a.findViewById(R.id.temporary_image_view)).getDrawable();
        int start = circle.radius;
        // 60 frames is 1.2 s of looper time, long enough for the transition to finish.
        PingTestSupport.pump(60);
        return new int[] {start, circle.radius};
    }

    @Test
    public void flipButtonsSwapPanelsWithTheCircle() throws Exception {
        launchRainAndComic();
        int[] circle = flip(R.id.floating_tap_target_yours);
        assertTrue(a.findViewById(R.id.select_pings).isShown() && !a.findViewById(R.id.your_pings).isShown());
        // The circle starts under 10 px at the tap and ends larger than the screen height, so it
        // covers the whole screen.
        assertTrue(circle[0] < 10 && circle[1] > a.screenHeight);
        circle = flip(R.id.floating_tap_target_select);
        assertTrue(a.findViewById(R.id.your_pings).isShown() && !a.findViewById(R.id.select_pings).isShown());
        assertTrue(circle[0] < 10 && circle[1] > a.screenHeight);
        // The overlay image is removed from layout once the flip back finishes.
        assertEquals(View.GONE, a.findViewById(R.id.temporary_image_view).getVisibility());
    }

    @Test
    public void rowsShowThePingsAndReopeningMarksThemRead() throws Exception {
        launchRainAndComic();
        // Colours are ARGB hex. Rain uses its own textColor at full alpha, Comic falls back to
        // black, and both times are grey 9e9e9e.
        assertEquals(Arrays.asList("Rain|Umbrella|3h ago|ff1e88e5|ff9e9e9e|0", "Comic||2d ago|ff000000|ff9e9e9e|0"),
                rows());
        flip(R.id.floating_tap_target_yours);
        flip(R.id.floating_tap_target_select);
        // Exactly two markRead requests are expected: one from the start and one from flipping
        // back to this panel.
        PingTestSupport.waitFor(() -> PingTestSupport.SERVER.requests().stream() // start + reopen
                .filter(r -> r.path().equals("/_/pings") && r.body().contains("\"markRead\":true")).count() == 2);
        // Once marked read, the text and time colours keep their RGB but drop to alpha 0x67.
        assertEquals(Arrays.asList("Rain|Umbrella|3h ago|671e88e5|679e9e9e|0", "Comic||2d ago|67000000|679e9e9e|0"),
                rows());
    }

    void touch(View row, int holdFrames) {
        long t = SystemClock.uptimeMillis();
        // Touches the row's vertical centre at x 100, inside the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Each frame is 20 ms of looper time. One frame acts as a tap, and 40 frames (800 ms) is
        // held long enough to act as a long press here.
        PingTestSupport.pump(holdFrames);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, y, 0));
        PingTestSupport.pump(20);
    }

    String shared(View row) {
        touch(row, 40);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, whose text is the share text, a
        // space, then the URL.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void tapOpensTheLinkAndLongPressShares() throws Exception {
        launchRainAndComic();
        touch(list.getChildAt(1), 1);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://x.example/rain", view.getDataString());
        assertEquals("Wet https://x.example/s", shared(list.getChildAt(1)));
        // Comic has no shareUrl, so its share text is followed by the app home URL.
        assertEquals("Look http://www.app-home.example", shared(list.getChildAt(2)));
    }

    void swipe(float from, float to) {
        long t = SystemClock.uptimeMillis();
        // 20 px below the top of the first event row.
        float y = list.getChildAt(1).getTop() + 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five equal MOVE steps; for a swipe from 50 to 250 the x values are 90, 130, 170, 210
            // and 250.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        // One second of looper time so the slide can settle.
        PingTestSupport.pump(50);
    }

    @Test
    public void swipingSlidesAllRowsToShowTimesAndBack() throws Exception {
        launchRainAndComic();
        // The slide distance is expected to equal the timestamp's width, so that width is read
        // before swiping.
        int w = list.getChildAt(1).findViewById(R.id.timestamp).getWidth();
        assertTrue(w > 0);
        swipe(50, 250);
        // Swiping one row slides every row by exactly the timestamp width, revealing the times.
        assertEquals(Arrays.asList("Rain|Umbrella|3h ago|ff1e88e5|ff9e9e9e|" + w, "Comic||2d ago|ff000000|ff9e9e9e|" + w),
                rows());
        swipe(250, 50);
        assertTrue(rows().get(0).endsWith("|0") && rows().get(1).endsWith("|0"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void timeAgoBuckets() throws Exception {
        // The taller h1000dp screen lets all eight rows be laid out as children. Ages are a =
        // epoch 0, b = 30 s, c = 5m 10s, d = 3h 5m, e = 6d 1h, f = 30 d, g = 40 d, h = 400 d.
        launch(ev("a", -1, ""), ev("b", 30000, ""), ev("c", 5 * MIN + 10000, ""), ev("d", 3 * HOUR + 5 * MIN, ""),
                ev("e", 6 * DAY + HOUR, ""), ev("f", 30 * DAY, ""), ev("g", 40 * DAY, ""), ev("h", 400 * DAY, ""));
        List<String> times = new ArrayList<>();
        // Field 2 of each row string is the time-ago text.
        for (String r : rows()) times.add(r.split("\\|")[2]);
        // b was 30 s old when written, plus the real time taken to start up, so only a "3x s ago"
        // pattern is checked.
        assertTrue(times.get(0), times.get(0).matches("3\\ds ago"));
        // Rows run newest first, and the epoch-0 event a comes last showing "now". The 30 d, 40 d
        // and 400 d ages map to 4w, 1mo and 1y.
        assertEquals(Arrays.asList("5m ago", "3h ago", "6d ago", "4w ago", "1mo ago", "1y ago", "now"),
                times.subList(1, 8));
    }
}
