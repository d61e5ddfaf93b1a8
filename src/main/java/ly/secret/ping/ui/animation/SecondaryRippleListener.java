/*
 * Starts the last ripple stage. Once the secondary view's scale passes 20% of its run, it fades
 * from 0.5 to 0 over one second, and RippleEndListener resets everything after the fade.
 * secondPhase makes this run once per ripple. The callback is notified as the fade starts, not
 * when it ends.
 */
package ly.secret.ping.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

class SecondaryRippleListener implements ValueAnimator.AnimatorUpdateListener {
	final PrimaryRippleListener parent;
	
	SecondaryRippleListener(PrimaryRippleListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		if (animator.getAnimatedFraction() > 0.2f && !parent.owner.secondPhase) {
			parent.owner.secondPhase = true;
			
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(parent.owner.secondaryView, "alpha", 0.5f, 0f);
			alphaAnim.setDuration(1000);
			alphaAnim.setInterpolator(new DecelerateInterpolator());
			alphaAnim.addListener(new RippleEndListener(this));
			alphaAnim.start();
			
			if (parent.owner.callback != null) {
				parent.owner.callback.onComplete();
			}
		}
	}
}
