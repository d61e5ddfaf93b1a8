/*
 * Covers PingCache's handling of seen and new ping lists, the parcelling of broadcast pings, and
 * how AppController passes server replies to listeners. Each test first resets shared state
 * through PingTestSupport. The reply test runs against the test server, waits for each result in
 * turn and counts the requests the server saw.
 */
package ly.secret.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.service.PingGcmIntentService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheAndRepliesTest {

    @Before
    public void setUp() throws Exception {
        PingTestSupport.reset();
    }

    private static PingApi.Event event(String id, boolean localRead) {
        PingApi.Event e = new PingApi.Event();
        e.id = id;
        e.localRead = localRead;
        return e;
    }

    private static String ids(List<PingApi.Event> events) {
        StringBuilder out = new StringBuilder();
        for (PingApi.Event e : events) {
            // A "*" marks a local read, so "a* read*" means both pings are locally read.
            out.append(e.id).append(e.localRead ? "*" : "").append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void broadcastPingsKeepTheirShareLinkAcrossAParcel() {
        PingApi.Event e = event("rain", true);
        e.shareUrl = "https://x.example/s";
        e.shareText = "Wet";
        e.subText = "Umbrella";
        Parcel p = Parcel.obtain();
        new Intent(PingGcmIntentService.BROADCAST_NOTIF).putParcelableArrayListExtra(
                PingGcmIntentService.EXTRA_EVENTS, new ArrayList<>(Arrays.asList(e))).writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent got = Intent.CREATOR.createFromParcel(p);
        // The extras need this class loader to rebuild PingApi.Event objects from the parcel.
        got.setExtrasClassLoader(PingApi.Event.class.getClassLoader());
        PingApi.Event back = got.<PingApi.Event>getParcelableArrayListExtra(PingGcmIntentService.EXTRA_EVENTS).get(0);
        assertEquals("rain Umbrella Wet https://x.example/s true",
                back.id + " " + back.subText + " " + back.shareText + " " + back.shareUrl + " " + back.localRead);
    }

    @Test
    public void pingsSplitIntoNewAndSeen() {
        PingCache.sEventsList.add(event("a", true));
        PingCache.sEventsList.add(event("gone", false));
        // The server list holds new, a and read. "gone" is not in it, so it drops out. "a" keeps
        // its earlier local read, and "new", unseen and unread, goes to the new list.
        PingCache.addPings(new ArrayList<>(Arrays.asList(event("new", false), event("a", false),
                event("read", true))));
        // unseen unread pings wait in the new list; the seen list is replaced, keeping local reads
        assertEquals("new", ids(PingCache.sNewEventsList));
        assertEquals("a* read*", ids(PingCache.sEventsList));

        // "a" is already seen and is skipped; x and then y are each put on top, giving "y x new".
        PingCache.addNewPingsToTop(Arrays.asList(event("a", false), event("x", false), event("y", false)));
        assertEquals("y x new", ids(PingCache.sNewEventsList));
        PingCache.clearNewPings();
        // Clearing moves the new pings ahead of the seen ones.
        assertEquals("y x new a* read*", ids(PingCache.sEventsList));
        assertFalse(PingCache.hasNewEvents());
        PingCache.markAllPingsRead();
        assertTrue(PingCache.sEventsList.stream().allMatch(e -> e.read && e.localRead));
    }

    @Test
    public void repliesReachListenersUntilReset() {
        List<String> results = new ArrayList<>();
        AppController controller = AppController.getInstance(RuntimeEnvironment.getApplication());
        controller.addResponseListener(new ResponseListener() {
            @Override
            public void onStatusResult(int status, String error) {
                results.add("status " + status);
            }

            @Override
            public void onMarkReadResult(int status, String error) {
                results.add("markRead " + status);
            }
        });
        controller.sendMarkRead(false);
        // Waiting for each result before the next request fixes the order the two replies are
        // listed in.
        PingTestSupport.waitFor(() -> results.size() == 1);
        controller.unsubscribe("no-such-trigger");
        PingTestSupport.waitFor(() -> results.size() == 2);
        assertEquals("[markRead 200, status 404]", results.toString());

        // a reset forgets the outstanding search and asks for the triggers afresh
        controller.search("rain");
        controller.reset();
        PingTestSupport.waitFor(() -> results.size() == 3);
        // The extra pumping gives the dropped search reply time to arrive, so a count still at
        // three shows it was dropped.
        PingTestSupport.pump(50);
        assertEquals("[markRead 200, status 404, status 200]", results.toString());
        // The third and fourth requests are sorted because the search and the triggers request may
        // reach the server in either order.
        assertEquals("[/_/search, /_/triggers]", PingTestSupport.SERVER.requests().subList(2, 4).stream()
                .map(r -> r.path()).sorted().collect(java.util.stream.Collectors.toList()).toString());
    }
}
