package ly.secret.ping;

/**
 * Attribute arrays of the app's custom widgets.
 */
public final class Styleables {

    public static final int[] AdvancedTextView = R.styleable.AdvancedTextView;
}
