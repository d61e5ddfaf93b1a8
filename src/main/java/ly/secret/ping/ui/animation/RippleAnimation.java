/*
 * Runs a two-view ripple in which the primary view scales from 1 to 3 over one second at half
 * alpha, and its listeners start the secondary view's ripple and finally reset both views.
 * firstPhase and secondPhase record which stages have started, so each stage starts once.
 */
package ly.secret.ping.ui.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class RippleAnimation {
	final View primaryView;
	final View secondaryView;
	
	boolean firstPhase;
	boolean secondPhase;
	
	AnimationCallback callback;
	
	public RippleAnimation(View primaryView, View secondaryView) {
		this.primaryView = primaryView;
		this.secondaryView = secondaryView;
	}
	
	public void start() {
		this.primaryView.setAlpha(0.5f);
		this.primaryView.setVisibility(View.VISIBLE);
		
		ObjectAnimator xAnim = ObjectAnimator.ofFloat(primaryView, "scaleX", 1f, 3f);
		ObjectAnimator yAnim = ObjectAnimator.ofFloat(primaryView, "scaleY", 1f, 3f);
		xAnim.setDuration(1000);
		yAnim.setDuration(1000);
		xAnim.addUpdateListener(new PrimaryRippleListener(this));
		
		
		AnimatorSet sameTime = new AnimatorSet();
		sameTime.playTogether(xAnim, yAnim);
		sameTime.start();
	}
	
	public void setCallback(AnimationCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * RippleEndListener calls this when the secondary fade ends. If the phase flags stayed true, a
	 * later start would never trigger the secondary phase.
	 */
	public void reset() {
		this.primaryView.setAlpha(0f);
		this.primaryView.setVisibility(View.GONE);
		this.primaryView.setScaleX(1f);
		this.primaryView.setScaleY(1f);
		this.secondaryView.setAlpha(0f);
		this.secondaryView.setVisibility(View.GONE);
		this.secondaryView.setScaleX(1f);
		this.secondaryView.setScaleY(1f);
		
		this.firstPhase = false;
		this.secondPhase = false;
	}
}
