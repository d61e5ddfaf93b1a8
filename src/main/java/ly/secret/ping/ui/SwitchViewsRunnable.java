/*
 * Swaps the select list and flip button out for the search results and records that search is
 * visible.
 */
package ly.secret.ping.ui;

import android.view.View;

class SwitchViewsRunnable implements Runnable {
    final PingActivity activity;

    SwitchViewsRunnable(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()  {
        activity.selectPingsList.setVisibility(View.GONE);
        activity.selectFlipButton.setVisibility(View.GONE);
        // Alpha is restored while the list is hidden so it shows at full opacity next time.
        activity.selectPingsList.setAlpha(1.0f);
        activity.searchResultsList.setVisibility(View.VISIBLE);
        activity.searchVisible = true;
    }
}
