/*
 * When the secondary view's fade-out ends, reaches the ripple back through the listener chain and
 * resets its views and phase flags; the other events do nothing.
 */
package ly.secret.ping.ui.animation;

import android.animation.Animator;

class RippleEndListener implements Animator.AnimatorListener {
	final SecondaryRippleListener parent;
	
	RippleEndListener(SecondaryRippleListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		parent.parent.owner.reset();
	}
	
	@Override
	public void onAnimationRepeat(Animator animator) {
	}
	
	@Override
	public void onAnimationStart(Animator animator) {
	}
}
