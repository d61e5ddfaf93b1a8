/*
 * Checks the typeface set up from layout attributes. Row text views and the search box must both
 * use the PingLight asset. loadTypeface must report true for an asset path that does not exist and
 * still change the row's typeface.
 */
package ly.secret.ping;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import ly.secret.ping.ui.PingActivity;
import ly.secret.ping.ui.widgets.AdvancedTextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypefaceTest {

    @Before
    public void setUp() throws Exception {
        PingTestSupport.reset();
    }

    @Test
    public void widgetsUseTheLayoutsFontAsset() {
        PingActivity activity = PingTestSupport.launch().get();
        ListView list = activity.findViewById(R.id.select_pings_list);
        // Waits only until a row past index 0 exists; the full list isn't needed.
        PingTestSupport.waitFor(() -> list.getChildCount() > 1);
        AdvancedTextView row = list.getChildAt(1).findViewById(R.id.ping_item_select);
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/PingLight.ttf");
        // Robolectric's typeface shadow records the asset path as the family name, which proves
        // the font came from that asset.
        assertEquals("fonts/PingLight.ttf", shadowOf(row.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(font, row.getTypeface());
        assertEquals(font, ((TextView) activity.findViewById(R.id.search_box)).getTypeface());
        // The return value is true even though fonts/None.ttf is not the loaded font.
        assertTrue(row.loadTypeface(activity, "fonts/None.ttf"));
        assertNotEquals(font, row.getTypeface());
    }
}
