/*
 * Checks a fresh start against the default server data. The trigger panel must list the five
 * server triggers in order, and the progress dot must be gone.
 */
package ly.secret.ping;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.secret.ping.ui.PingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        PingTestSupport.reset();
    }

    @Test
    public void startShowsTheServersTriggers() {
        PingActivity activity = PingTestSupport.launch().get();
        ListView list = activity.findViewById(R.id.select_pings_list);
        // Child 0 is skipped below, so more than five children means all five rows are laid out.
        PingTestSupport.waitFor(() -> activity.findViewById(R.id.select_pings).isShown()
                && list.getChildCount() > 5);
        List<String> rows = new ArrayList<>();
        // Index 0 is not a trigger row, so collecting starts at 1.
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.ping_item_select)).getText().toString());
        }
        assertEquals(Arrays.asList("Rain tomorrow in Berlin", "New comic posted", "Morning train delayed",
                "Bakery bread on sale", "Full moon tonight"), rows);
        // The dot must be GONE, not just invisible, once the triggers are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.select_progress_dot).getVisibility());
    }
}
