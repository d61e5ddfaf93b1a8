/*
 * The single callback the ripple and new-ping animations call when they finish.
 */
package ly.secret.ping.ui.animation;

public interface AnimationCallback {
	void onComplete();
}
