/*
 * A touch listener that classifies a one-finger drag as horizontal or vertical and reports it
 * through overridable hooks. onTouch passes events to a GestureDetectorCompat built around this
 * object, and its onScroll and onFling callbacks store the first and latest events and their
 * deltas for subclasses. The direction field leaves None on the first scroll past the threshold,
 * stays locked until ACTION_UP, and is reset there. Vertical drags are passed on so the host can
 * scroll, while horizontal ones are consumed.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ly.secret.ping.core.Logger;

public abstract class SwipeDetector extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {

	private float minDistance;
	/**
	 * Stored squared so onScroll can compare it with a squared distance without a square root.
	 */
	private final float thresholdSquared;
	private float minVelocity;

	public SwipeDirection direction;

	private int width;
	private int halfWidth;
	private int height;
	private int halfHeight;

	public final GestureDetectorCompat gestureDetector;

	protected MotionEvent firstEvent;
	protected MotionEvent lastEvent;

	protected float velocityX;
	protected float velocityY;

	protected float deltaX;
	protected float deltaY;
	protected float distanceSquared;

	protected View touchedView;

	public SwipeDetector(Context context, float threshold, float minDistance,
			float minVelocity) {
		this.direction = SwipeDirection.None;
		this.gestureDetector = new GestureDetectorCompat(context, this);

		this.minDistance = minDistance;
		this.thresholdSquared = threshold * threshold;
		this.minVelocity = minVelocity;

		// width and height are still 0 here, so all four size fields stay 0 until a caller passes
		// real dimensions.
		setSize(width, height);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		this.halfWidth = width / 2;
		this.halfHeight = height / 2;
	}

	public boolean isSwipingRight() {
		return this.deltaX > 0;
	}

	public boolean isHorizontal(float absDx, float absDy) {
		return Math.abs(absDx) > Math.abs(absDy);
	}

	protected void onSwipeReleased() {
	}

	protected void onSwipeCancelled() {
	}

	protected boolean onSwipeRight() {
		return false;
	}

	protected boolean onSwipeLeft() {
		return false;
	}

	protected boolean onFlingRight() {
		return false;
	}

	protected boolean onFlingLeft() {
		return false;
	}

	protected boolean onFlingUp() {
		return false;
	};

	protected boolean onFlingDown() {
		return false;
	};

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Logger.debug("SWIPE", "Flinging");
		if (null == this.gestureDetector)
			return false;

		this.firstEvent = e1;
		this.lastEvent = e2;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.deltaX = this.lastEvent.getX() - this.firstEvent.getX();
		this.deltaY = this.lastEvent.getY() - this.firstEvent.getY();
		
		Logger.debug("SwipeDetector", String.format("Swipe dx: %f dy: %f", deltaX, deltaY));

		// Horizontal wins when both dx and vx clear their minimums; otherwise the vertical pair is
		// tried. With distance 120 and velocity 200, dx -150 at vx -300 calls onFlingLeft, and dx
		// 50 with dy -200 at vy -400 calls onFlingUp, since y grows downward.
		if (Math.abs(this.deltaX) < minDistance
				|| Math.abs(velocityX) < minVelocity) {

			if (Math.abs(this.deltaY) < minDistance
					|| Math.abs(velocityY) < minVelocity) {
				Logger.debug("SwipeDetector", "Swipe insignificant");
				return false;
			}

			return this.deltaY < 0 ? this.onFlingUp() : this.onFlingDown();
		}

		return deltaX > 0 ? onFlingRight() : onFlingLeft();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (e1 == null || e2 == null)
			return false;

		this.firstEvent = e1;
		this.lastEvent = e2;
		this.deltaX = this.lastEvent.getX() - this.firstEvent.getX();
		this.deltaY = this.lastEvent.getY() - this.firstEvent.getY();

		this.distanceSquared = deltaX * deltaX + deltaY * deltaY;

		// With threshold 3 the square is 9, so a drag of dx 2, dy 2 (8) is ignored and leaves
		// direction unchanged.
		if (this.distanceSquared < this.thresholdSquared) {
			Logger.debug("SWIPE", String.format("DISTANCE THRESHOLD NOT MET is %f vs %f", this.distanceSquared, this.thresholdSquared));
			return false;
		}

		switch (this.direction) {
			case Vertical:
				Logger.debug("SWIPE", "Panning Vertical");
				return false;
	
			case None:
				if (this.isHorizontal(deltaX, deltaY)) {
					if (this.isSwipingRight()) {
						this.direction = SwipeDirection.LeftToRight;
					} else {
						this.direction = SwipeDirection.RightToLeft;
					}
					Logger.debug("SWIPE", String.format("Switched panning to: %s", direction));
					
					return true;
				} else {	
					this.direction = SwipeDirection.Vertical;
					Logger.debug("SWIPE", "Panning from None to Vertical");
					return false;
				}
	
			// Once a drag is locked horizontally, the locked direction picks the hook even after
			// the finger crosses back past its start. RightToLeft always reports left, and
			// LeftToRight reports right unless dx is exactly 0; Blocked follows the sign of dx.
			default:
				Logger.debug("SWIPE", "Doing horizontal drag");
				if (this.isSwipingRight()) {
					if (this.deltaX > 0 && this.direction == SwipeDirection.RightToLeft) {
						return onSwipeLeft();
					} else {
						return onSwipeRight();
					}
				} else {
					if (this.deltaX < 0 && this.direction == SwipeDirection.LeftToRight) {
						return onSwipeRight();
					} else {
						return onSwipeLeft();
					}
				}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean gestured = false;
		touchedView = v;
		// While the drag is vertical, moves and the release bypass the detector and return false
		// so the host keeps scrolling; the release also unlocks the direction.
		if ( this.direction == SwipeDirection.Vertical &&
				(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP)) {
			//use finger to move screen up and down, disabled horizontal.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.direction = SwipeDirection.None;
			}
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (direction == SwipeDirection.RightToLeft) {
				// A right-to-left drag counts as released beyond 10% of the width, for example 40
				// pixels for a width of 400; with the width still 0, any nonzero dx passes.
				if (Math.abs(this.deltaX) > width * 0.1f) {
					this.onSwipeReleased();
				} else {
					this.onSwipeCancelled();
				}
				this.direction = SwipeDirection.None;
				return true;
			} else if (direction != SwipeDirection.None) {
				this.direction = SwipeDirection.None;
				this.onSwipeCancelled();
				return true;
			} 
		}
		
		// Moves are reported as consumed whenever direction is not Vertical, including while it is
		// still None before the threshold is crossed.
		gestured = this.gestureDetector.onTouchEvent(event);
		// horizontal moves are consumed so the list does not scroll
		if ( gestured || (direction != SwipeDirection.Vertical && event.getAction() == MotionEvent.ACTION_MOVE)) {
			gestured = true;
		}
		
		return gestured;
	}
}
