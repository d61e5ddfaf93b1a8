/*
 * Shares one Ping API server across the whole test JVM, started once from a JSON data file, and
 * gives each test a way back to a known state. Tests call reset() first to reload the server's
 * data and wipe the app's static caches and singletons, then launch() to build the activity, then
 * waitFor() or pump() to advance it. Both of those drive the main looper through step(). Each step
 * moves the looper clock 20 ms and sleeps 2 ms of real time, so responses from network threads can
 * arrive between steps.
 */
package ly.secret.ping;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ly.secret.ping.core.AppUtils;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingSoul;
import ly.secret.ping.core.LocationTracker;
import ly.secret.ping.ui.PingActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import pingserver.PingApiServer;

/** One Ping API server stand-in for the test JVM, fresh app state per test, looper pumping. */
public final class PingTestSupport {
    /**
     * The "ping.data" system property overrides the data file; the default is a relative path,
     * resolved against the JVM's working directory.
     */
    public static final Path DATA = Paths.get(System.getProperty("ping.data", "stubs/server/pings.json"));
    public static final PingApiServer SERVER;

    static {
        try {
            // Port 0 asks for any free port; the port actually bound is only known through url().
            SERVER = PingApiServer.start(0, DATA);
        } catch (Exception e) {
            // After this error the class cannot be used again in this JVM; later uses fail with
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
        // Set in the static initializer, so the property exists before any method of this class
        // returns.
        System.setProperty("ping.server.url", SERVER.url());
    }

    /** Reloads the server's data and forgets the app's static state of earlier tests. */
    public static Application reset() throws Exception {
        // Loads the default data again, because a test such as PingsPanelTest may have loaded its
        // own file into the shared server.
        SERVER.load(DATA);
        // The lists are static and reused, so they are cleared in place rather than replaced.
        for (List<?> list : new List<?>[] {PingCache.sTriggersList, PingCache.sEventsList,
                PingCache.sNewEventsList, PingCache.sTriggerSearchResultsList}) {
            list.clear();
        }
        // clearStatic empties the field if it holds a List and nulls it otherwise, so no listeners
        // or instances carry over from an earlier test.
        clearStatic(PingCache.class, "mCacheUpdatesListeners");
        clearStatic(PingSoul.class, "sInstance");
        clearStatic(AppController.class, "sInstance");
        clearStatic(LocationTracker.class, "sInstance");
        Application app = RuntimeEnvironment.getApplication();
        // Registers the alert sound with Robolectric's media player as 300 ms long with no
        // preparation delay, so the app can use that URI as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, AppUtils.getAlertSoundUri(app)),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        return app;
    }

    public static ActivityController<PingActivity> launch() {
        // setup() takes the activity through create, start, resume and visible; pump(100) then
        // runs 2 s of looper time.
        ActivityController<PingActivity> controller = Robolectric.buildActivity(PingActivity.class).setup();
        pump(100);
        return controller;
    }

    public static String deviceId() {
        return AppUtils.getDeviceId(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, with real time for the network, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, because the condition often waits on
        // real network replies.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    /** Runs the main looper for a bounded stretch of its clock. */
    public static void pump(int frames) {
        // For example, pump(300) advances the looper clock 6 s and takes at least 600 ms of real
        // time.
        for (int i = 0; i < frames; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            // The short real sleep gives background threads time to post their results before the
            // next idle.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (field.get(null) instanceof List) {
            ((List<?>) field.get(null)).clear();
        } else {
            field.set(null, null);
        }
    }
}
