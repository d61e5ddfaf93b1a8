/*
 * Drives GCM pushes end to end: push() broadcasts a receive intent carrying JSON metadata, finds
 * the PingGcmIntentService it starts and runs that service at once. The tests check three outcomes
 * of a push: the pings list, vibration and sound while the activity runs; a notification whose
 * link GhostActivity opens; and, without a link, a notification that reopens the pings panel.
 */
package ly.secret.ping;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.EnumSet;

import ly.secret.ping.core.AppUtils;
import ly.secret.ping.service.PingGcmIntentService;
import ly.secret.ping.ui.GhostActivity;
import ly.secret.ping.ui.PingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = PingTestSupport.reset();
    }

    /** Delivers a GCM message as the device would and runs the intent service it starts. */
    void push(String url, boolean loud) {
        // "loud" comes from the argument, and "url" is added only when one is given.
        String md = "{\"id\":\"ev-snow\",\"text\":\"Snow in Berlin\",\"subText\":\"Cold\",\"color\":\"#1e88e5\",\"loud\":"
                + loud + (url == null ? "" : ",\"url\":\"" + url + "\"") + "}";
        // The package is set and added as a category so the broadcast reaches this app's GCM
        // receiver.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("Metadata", md));
        PingTestSupport.pump(1);
        Intent started;
        // Other started services are skipped until the ping intent service turns up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PingGcmIntentService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built and handleIntent runs on the test thread, so its effects can be
        // checked right after push returns.
        Robolectric.buildIntentService(PingGcmIntentService.class, started).create().handleIntent();
    }

    @Test
    public void loudPushWhileRunningSlidesIntoPingsListWithFeedback() throws Exception {
        PingTestSupport.SERVER.subscribe(PingTestSupport.deviceId(), "train-delay", true);
        PingActivity activity = PingTestSupport.launch().get();
        ListView list = activity.findViewById(R.id.yours_pings_list);
        // More than one child means the header plus at least one subscribed ping are on screen
        // before the push.
        PingTestSupport.waitFor(() -> activity.findViewById(R.id.your_pings).isShown() && list.getChildCount() > 1);
        push(null, true);
        // Position 1, just under the header, must show the pushed ping's text.
        PingTestSupport.waitFor(() -> list.getChildCount() > 2 && "Snow in Berlin".equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.ping_item_yours)).getText().toString()));
        assertEquals(500L, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
        // The sound player is a private field, so it is read by reflection.
        Field f = PingActivity.class.getDeclaredField("soundPlayer");
        f.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) f.get(activity));
        assertEquals(DataSource.toDataSource(app, AppUtils.getAlertSoundUri(app)), player.getDataSource());
        // Either state passes, since playback may already have finished when this is checked.
        assertTrue(EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(player.getState()));
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Every pings broadcast must name this app's package, so only this app receives it.
            if (PingGcmIntentService.BROADCAST_NOTIF.equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
    }

    @Test
    public void pushWhileNotRunningPostsNotificationOpeningTheLink() {
        // No activity runs here, so the push must become a notification.
        push("https://example.com/snow", false);
        Notification n = notification();
        assertEquals("Snow in Berlin", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        GhostActivity ghost = Robolectric.buildActivity(GhostActivity.class, open).setup().get();
        Intent view = shadowOf(ghost).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/snow", view.getDataString());
        assertTrue(ghost.isFinishing());
        // The analytics log must record the ping id and that a browser was opened.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(
                l -> l.msg.startsWith("App Activated With Notification") && l.msg.contains("PingId=ev-snow")
                        && l.msg.contains("BrowserOpened=true")));

        // With activity checking on, a link that no installed activity can handle cannot be
        // opened, yet GhostActivity must still finish.
        shadowOf(app).checkActivities(true);
        open.putExtra("extra_url", "no-viewer://snow");
        assertTrue(Robolectric.buildActivity(GhostActivity.class, open).setup().get().isFinishing());
    }

    @Test
    public void withoutUrlTheNotificationOpensThePingsPanel() {
        ActivityController<PingActivity> controller = PingTestSupport.launch();
        PingTestSupport.pump(50);
        // Pausing and stopping the activity means the push is handled as though the app were not
        // running.
        controller.pause().stop();
        push(null, false);
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(PingActivity.class.getName(), open.getComponent().getClassName());
        // Delivering the notification's intent to the restarted activity must show the pings panel
        // and hide the trigger panel.
        controller.newIntent(open).restart().resume();
        assertTrue(controller.get().findViewById(R.id.your_pings).isShown());
        assertFalse(controller.get().findViewById(R.id.select_pings).isShown());
        // GhostActivity started without an intent must finish too.
        assertTrue(Robolectric.buildActivity(GhostActivity.class).setup().get().isFinishing());
    }

    Notification notification() {
        // Only the first posted notification is checked.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }
}
