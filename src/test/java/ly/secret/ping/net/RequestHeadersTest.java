/*
 * Checks the headers on the app's first /_/pings request. Some are fixed values, some are derived
 * from the device ID and time zone, and one carries a GPS fix planted before launch. It also
 * checks that PinningOkClient applies a 15 s read timeout and can POST to the server.
 */
package ly.secret.ping.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;

import ly.secret.ping.PingTestSupport;
import ly.secret.ping.model.ClientLocation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import pingserver.PingApiServer;
import retrofit.client.Request;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
public class RequestHeadersTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = PingTestSupport.reset();
    }

    @Test
    public void requestsCarryTheInterceptorsHeaders() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider and fix are set before launch, so they are in place when the first request
        // is built.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PingTestSupport.launch();
        PingTestSupport.waitFor(() -> PingTestSupport.SERVER.requests().stream()
                .anyMatch(r -> r.path().equals("/_/pings")));
        PingApiServer.Request r = PingTestSupport.SERVER.requests().stream()
                .filter(q -> q.path().equals("/_/pings")).findFirst().get();
        String id = PingTestSupport.deviceId();
        // The device ID is 32 lowercase hex characters. The same value is sent both as the device
        // ID and as the user token.
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, r.header("X-Device-Id"));
        assertEquals(id, r.header("X-Ping-UserToken"));
        // On fresh state the device token header is present but empty.
        assertEquals("", r.header("X-Ping-DeviceToken"));
        assertEquals("ly.secret.ping", r.header("X-App-Id"));
        assertEquals("Android/2", r.header("X-Client"));
        // The offset in milliseconds of the default zone at this instant. It would differ only if
        // a DST change fell between the request and this check.
        assertEquals(String.valueOf(java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())),
                r.header("X-Timezone-Offset"));
        assertEquals("gzip", r.header("Accept-Encoding"));
        // X-Location holds JSON, parsed here with Gson. A delta of 0 works because 52.5 and 13.25
        // are exact binary fractions.
        ClientLocation loc = new com.google.gson.Gson().fromJson(r.header("X-Location"), ClientLocation.class);
        assertEquals(52.5, loc.Latitude, 0);
        assertEquals(13.25, loc.Longitude, 0);
        // the response parsed and was logged
        PingTestSupport.waitFor(() -> ShadowLog.getLogsForTag("PingRetrofit").stream()
                .anyMatch(l -> l.msg.startsWith("Response: ly.secret.ping.net.PingApi$PingsResponse")));
    }

    @Test
    public void pinningClientLoadsItsPinsAndSetsTheReadTimeout() throws Exception {
        PinningOkClient client = new PinningOkClient(app);
        Request request = new Request("POST", PingTestSupport.SERVER.url() + "/_/triggers",
                Collections.emptyList(), new TypedString("{}"));
        // openConnection only configures the connection. execute then sends a real POST of "{}"
        // and must get status 200.
        assertEquals(15000, client.openConnection(request).getReadTimeout());
        assertEquals(200, client.execute(request).getStatus());
    }
}
