/*
 * Watches the overlay's position on each frame and starts the real list's slide, with the same
 * duration, the first time the overlay reaches its trigger point.
 */
package ly.secret.ping.ui.animation;

import android.animation.ValueAnimator;

class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final SlideStartRunnable parent;
	final long duration;
	
	SlideUpdateListener(SlideStartRunnable parent, long duration) {
		this.parent = parent;
		this.duration = duration;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		float newY = (Float) animator.getAnimatedValue();
		// Once the overlay's bottom reaches the list top, start sliding the list down
		if (!parent.owner.scheduled && newY + parent.view.getMeasuredHeight() - parent.padding + parent.fudge >= parent.targetY) {
			// With targetY 200, height 480, padding 16 and fudge 8, the check passes once newY
			// reaches -272; the flag stops later frames from starting the slide again.
			parent.owner.scheduled = true;
			parent.owner.animateSlide(duration);
		}
	}
}
