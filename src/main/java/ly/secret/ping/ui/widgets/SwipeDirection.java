/*
 * Drag states held in SwipeDetector.direction; Blocked gets onScroll's default handling.
 */
package ly.secret.ping.ui.widgets;

public enum SwipeDirection {
    None, LeftToRight, RightToLeft, Vertical, Blocked
}
