/*
 * Chains the second ripple phase off the first. Once the primary view's scale passes 20% of its
 * run, the primary fades out over one second, and the secondary view scales from 1 to 3 at half
 * alpha. The owner's firstPhase flag makes this fire once per ripple, although the listener is
 * called on every frame.
 */
package ly.secret.ping.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class PrimaryRippleListener implements ValueAnimator.AnimatorUpdateListener {
	final RippleAnimation owner;
	
	PrimaryRippleListener(RippleAnimation owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		if (animator.getAnimatedFraction() > 0.2f && !owner.firstPhase) {
			owner.firstPhase = true;
			
			ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(owner.primaryView, "alpha", 0.5f, 0f);
			alphaAnim.setDuration(1000);
			alphaAnim.setInterpolator(new DecelerateInterpolator());
			alphaAnim.start();
			
			owner.secondaryView.setAlpha(0.5f);
			owner.secondaryView.setVisibility(View.VISIBLE);
			
			ObjectAnimator xAnim = ObjectAnimator.ofFloat(owner.secondaryView, "scaleX", 1f, 3f);
			ObjectAnimator yAnim = ObjectAnimator.ofFloat(owner.secondaryView, "scaleY", 1f, 3f);
			
			xAnim.setDuration(1000);
			yAnim.setDuration(1000);
			// Only the X animator carries the listener; the Y animator runs in step with it, so
			// one trigger is enough.
			xAnim.addUpdateListener(new SecondaryRippleListener(this));
			
			AnimatorSet sameTime = new AnimatorSet();
			sameTime.playTogether(xAnim, yAnim);
			sameTime.start();
		}
	}
}
