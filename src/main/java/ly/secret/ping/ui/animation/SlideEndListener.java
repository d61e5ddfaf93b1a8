/*
 * Finishes a new-ping animation when the real list's slide ends: the callback runs first, then the
 * overlay copy is removed from the container and the list's Y is set back to 0.
 */
package ly.secret.ping.ui.animation;

import android.animation.Animator;

class SlideEndListener implements Animator.AnimatorListener {
	final NewPingAnimation owner;
	
	SlideEndListener(NewPingAnimation owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (owner.callback != null) {
			owner.callback.onComplete();
			owner.container.removeView(owner.overlayView);
			owner.listView.setY(0);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
