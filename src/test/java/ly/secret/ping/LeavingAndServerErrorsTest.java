/*
 * Tests what happens when the app is left or the server fails. One test pauses the activity,
 * checks the background report and the saved lists, then starts a new activity against a server
 * that is down. The other checks that a normal load shows no error toast and a non-200 answer
 * shows one. rows() reads both list adapters so the same check applies to either activity.
 */
package ly.secret.ping;

import static ly.secret.ping.PingTestSupport.*;
import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.ui.PingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import pingserver.PingApiServer;

@RunWith(RobolectricTestRunner.class)
public class LeavingAndServerErrorsTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Rows the trigger and pings adapters hold, after the header. */
    private static List<String> rows(PingActivity a) {
        List<String> out = new ArrayList<>();
        for (int id : new int[] {R.id.select_pings_list, R.id.yours_pings_list}) {
            ListAdapter ad = ((ListView) a.findViewById(id)).getAdapter();
            // Index 0 is the header, so counting starts at 1.
            for (int i = 1; i < ad.getCount(); i++) {
                Object o = ad.getItem(i);
                out.add(o instanceof PingApi.Trigger ? ((PingApi.Trigger) o).text : ((PingApi.Event) o).text);
            }
        }
        return out;
    }

    @Test
    public void pauseReportsAndSavesListsThatANewActivityShowsWhileServerIsDown() throws Exception {
        SERVER.subscribe(deviceId(), "rain-berlin", false);
        ActivityController<PingActivity> first = launch();
        PingActivity a = first.get();
        waitFor(() -> PingCache.sEventsList.size() == 2 && a.findViewById(R.id.your_pings).isShown());
        a.findViewById(R.id.floating_tap_target_select).performClick();
        waitFor(() -> PingCache.sTriggersList.size() == 5);
        List<String> saved = rows(a);
        // Seven rows are the five triggers plus the two subscribed pings.
        assertEquals(7, saved.size());

        pump(100);
        first.pause();
        // Pausing must report APP_BACKGROUNDED to the server for this device.
        waitFor(() -> SERVER.appEvents().contains(new PingApiServer.AppEvent(deviceId(), "APP_BACKGROUNDED")));
        // a tap queued behind the pause is dropped
        a.findViewById(R.id.floating_tap_target_yours).performClick();
        assertFalse(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("Opened Pings")));
        // The running flag must be false after the pause; the default of true makes a missing
        // value fail.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("pref_app_running", true));

        reset();
        SERVER.setDown(true);
        // The loading dot keeps animating without answers; paused frames let the launch return.
        ShadowChoreographer.setPaused(true);
        PingActivity b = launch().get();
        // Against a down server, the rows can come only from the lists saved at the pause, and the
        // failed requests bring the error toast.
        waitFor(() -> rows(b).size() == 7 && ShadowToast.shownToastCount() > 0);
        assertEquals(saved, rows(b));
        assertEquals(b.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyANon200AnswerShowsTheErrorToast() throws Exception {
        PingActivity a = launch().get();
        ListView list = a.findViewById(R.id.select_pings_list);
        waitFor(() -> a.findViewById(R.id.select_pings).isShown() && list.getChildCount() > 5);
        // A normal load with 200 answers shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        Path noTriggers = Files.createTempFile("pings", ".json");
        Files.writeString(noTriggers, "{\"triggers\": []}");
        SERVER.load(noTriggers);
        // Once the server's data holds no triggers, tapping a listed trigger gets a non-200
        // answer, which shows exactly one error toast.
        list.getChildAt(1).findViewById(R.id.ping_item_select).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(a.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }
}
