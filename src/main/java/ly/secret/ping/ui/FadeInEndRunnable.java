/*
 * Final step of FadeInRunnable, run when the dot has faded out.
 */
package ly.secret.ping.ui;

import android.view.View;

class FadeInEndRunnable implements Runnable {
    final FadeInRunnable parent;

    FadeInEndRunnable(FadeInRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Marks showingYours true and removes the progress dot from layout.
        parent.activity.showingYours = true;
        parent.activity.progressDot.setVisibility(View.GONE);
    }
}
