/*
 * A TextView that, when inflated from a layout, loads the font asset named by its typeface
 * attribute through TypefaceCache and applies it. loadTypeface can also be called later to switch
 * fonts, and it reports failure as a logged false return rather than an exception.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ly.secret.ping.R;
import ly.secret.ping.core.Logger;

public class AdvancedTextView extends TextView {

    public AdvancedTextView(Context context) {
        super(context);
    }

    public AdvancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public AdvancedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Shared with AdvancedEditText; the typeface attribute is the asset name read from the layout
     * attributes.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvancedTextView);
        String typefaceName = a.getString(R.styleable.AdvancedTextView_typeface);
        loadTypeface(context, typefaceName);
        a.recycle();
    }

    public boolean loadTypeface(Context context, String typefaceName) {
        Typeface typeface;

        // A missing typeface attribute gives a null name, which the cache's Hashtable rejects with
        // NullPointerException; that lands here and returns false. A missing asset instead yields
        // null from the cache and still reaches setTypeface.
        try {
            typeface = TypefaceCache.getTypeface(context, typefaceName);
        } catch (Exception e) {
            Logger.error("FONTS", "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(typeface);
        return true;
    }
}
