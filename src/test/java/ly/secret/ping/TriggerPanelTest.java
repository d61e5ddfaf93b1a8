/*
 * Drives the trigger panel. Tapping a row cycles it through a quiet subscribe, a loud subscribe
 * and an unsubscribe. Pulling the list down opens a search whose result rows toggle the same way.
 * Assertions compare the request bodies the shared server recorded for each path with the row
 * colours, wave icon and PingCache lists. tap, type and pullDown each wait until the server or the
 * view shows their effect, so the checks after them do not race the network.
 */
package ly.secret.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import ly.secret.ping.model.PingCache;
import ly.secret.ping.ui.PingActivity;
import ly.secret.ping.ui.widgets.AdvancedEditText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import pingserver.PingApiServer;

@RunWith(RobolectricTestRunner.class)
public class TriggerPanelTest {
    PingActivity activity;

    @Before
    public void setUp() throws Exception {
        PingTestSupport.reset();
        activity = PingTestSupport.launch().get();
        ListView list = activity.findViewById(R.id.select_pings_list);
        // The same wait as in StartTest: the panel is shown and the header plus five rows are laid
        // out.
        PingTestSupport.waitFor(() -> activity.findViewById(R.id.select_pings).isShown() && list.getChildCount() > 5);
    }

    /** Taps a row's text and waits for the server to get the call. */
    private String tap(int listId, int row, String path) {
        // Counts earlier calls first, so an older request on the same path cannot satisfy the
        // wait.
        int before = calls(path).size();
        ListView list = activity.findViewById(listId);
        list.getChildAt(row).findViewById(R.id.ping_item_select).performClick();
        PingTestSupport.waitFor(() -> calls(path).size() > before);
        List<String> bodies = calls(path);
        // Returns the newest body, the one this tap caused.
        return bodies.get(bodies.size() - 1);
    }

    /**
     * Keeps the server's recorded requests whose path matches exactly, in recorded order, and
     * returns only their bodies.
     */
    private static List<String> calls(String path) {
        return PingTestSupport.SERVER.requests().stream().filter(r -> r.path().equals(path))
                .map(PingApiServer.Request::body).collect(Collectors.toList());
    }

    @Test
    public void tapCyclesQuietLoudOff() {
        View row = ((ListView) activity.findViewById(R.id.select_pings_list)).getChildAt(1);
        TextView text = row.findViewById(R.id.ping_item_select);
        // The colour of a row that is not subscribed yet; the final step of the cycle must bring
        // it back.
        int off = text.getCurrentTextColor();

        // First tap: a quiet subscribe. The body is compared as an exact string, so key order
        // matters.
        assertEquals("{\"loud\":false,\"trigger\":\"rain-berlin\"}", tap(R.id.select_pings_list, 1, "/_/subscribe"));
        assertNotEquals(off, text.getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.wave_icon).getVisibility());
        // the subscribe's initial pings come back through the in-app broadcast
        PingTestSupport.waitFor(() -> PingCache.sNewEventsList.size() == 2);
        assertEquals("[ev-rain-1, ev-rain-2]", PingCache.sNewEventsList.stream().map(e -> e.id).sorted()
                .collect(Collectors.toList()).toString());

        // Second tap on the same row: the subscription turns loud.
        assertEquals("{\"loud\":true,\"trigger\":\"rain-berlin\"}", tap(R.id.select_pings_list, 1, "/_/subscribe"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.wave_icon).getVisibility());
        // Turning a row loud vibrates for 500 ms and starts the alert sound. The player is read
        // from the activity's private soundPlayer field.
        assertEquals(500L, shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds());
        MediaPlayer player = ReflectionHelpers.getField(activity, "soundPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // Third tap unsubscribes. That body has only the trigger and goes to a different path.
        assertEquals("{\"trigger\":\"rain-berlin\"}", tap(R.id.select_pings_list, 1, "/_/unsubscribe"));
        assertEquals(off, text.getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.wave_icon).getVisibility());
    }

    private void pullDown() {
        ListView list = activity.findViewById(R.id.select_pings_list);
        long t = SystemClock.uptimeMillis();
        // DOWN at the list's top edge, then a MOVE batched to y 300 and 320, then UP. Together
        // they make a 320 px downward drag that starts at the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 300, 0);
        move.addBatch(t + 20, 50, 320, 1, 1, 0);
        list.dispatchTouchEvent(move);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 320, 0));
        // Returns only once the search results list is on screen.
        PingTestSupport.waitFor(() -> activity.findViewById(R.id.search_results_list).isShown());
    }

    private void type(String query) {
        // Only setText is done here, so the wait below relies on a text change alone sending a new
        // /_/search call.
        int before = calls("/_/search").size();
        ((TextView) activity.findViewById(R.id.search_box)).setText(query);
        PingTestSupport.waitFor(() -> calls("/_/search").size() > before);
        // An extra 400 ms of looper time so the results can render after the reply.
        PingTestSupport.pump(20);
    }

    @Test
    public void searchFindsTogglesAndCloses() {
        ListView results = activity.findViewById(R.id.search_results_list);
        View empty = activity.findViewById(R.id.empty_search_results_view);
        pullDown();
        type("MOON");
        // Index 0 is the first search since reset. The query is sent with its case unchanged.
        assertEquals("{\"q\":\"MOON\"}", calls("/_/search").get(0));
        PingTestSupport.waitFor(() -> results.getChildCount() == 1);
        assertEquals("Full moon tonight",
                ((TextView) results.getChildAt(0).findViewById(R.id.ping_item_select)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
        // The results list has no header row, so its first result is at index 0, unlike the main
        // list.
        assertEquals("{\"loud\":false,\"trigger\":\"full-moon\"}", tap(R.id.search_results_list, 0, "/_/subscribe"));

        // A query with no matches must show the empty-results view.
        type("zebra");
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The clear button returns to the trigger list, hides the empty view and empties the
        // cached search results.
        activity.findViewById(R.id.clear_search_text).performClick();
        PingTestSupport.pump(20);
        assertTrue(activity.findViewById(R.id.select_pings_list).isShown());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(0, PingCache.sTriggerSearchResultsList.size());

        pullDown();
        AdvancedEditText box = activity.findViewById(R.id.search_box);
        // A back key released while the box has focus must be consumed, returning true, and must
        // close the search the same way.
        assertTrue(box.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        PingTestSupport.pump(20);
        assertTrue(activity.findViewById(R.id.select_pings_list).isShown());
        assertEquals(View.GONE, results.getVisibility());
    }
}
