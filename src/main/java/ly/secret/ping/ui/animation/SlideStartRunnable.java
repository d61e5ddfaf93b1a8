/*
 * Slides the overlay copy from its own height above its position down to the first list row's Y.
 * It holds the values show computed, for use by its update listener.
 */
package ly.secret.ping.ui.animation;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

class SlideStartRunnable implements Runnable {
	final ViewGroup view;
	final float targetY;
	final int count;
	final int padding;
	final int fudge;
	final NewPingAnimation owner;
	
	SlideStartRunnable(NewPingAnimation owner, ViewGroup view, float targetY, int count, int padding, int fudge) {
		this.owner = owner;
		this.view = view;
		this.targetY = targetY;
		this.count = count;
		this.padding = padding;
		this.fudge = fudge;
	}
	
	@Override
	public void run() {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", -view.getMeasuredHeight(), targetY);
		
		// Longer copies slide slightly longer: 250 ms plus 20 ms per item, so eight items take 410
		// ms.
		long duration = 250L + (20L * count);
		anim.setDuration(duration);
		anim.setInterpolator(new DecelerateInterpolator(1.5f));
		
		anim.addUpdateListener(new SlideUpdateListener(this, duration));
		
		anim.start();
	}
}
