/*
 * Final step of RevealRunnable, run once the progress dot has faded.
 */
package ly.secret.ping.ui;

import android.graphics.Color;
import android.view.View;

class RevealEndRunnable implements Runnable {
    final RevealRunnable parent;

    RevealEndRunnable(RevealRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Returns the background to black, clears showingYours, hides the dot and refreshes the
        // events adapter.
        parent.activity.pingParent.setBackgroundColor(Color.BLACK);
        parent.activity.showingYours = false;
        parent.activity.progressDot.setVisibility(View.GONE);
        parent.activity.yoursAdapter.notifyDataSetChanged();
    }
}
