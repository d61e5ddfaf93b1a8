/*
 * An EditText that applies a font asset named by its typeface layout attribute through
 * TypefaceCache. It also lets the key-up of back close the activity's search before the input
 * method handles it. The inflating constructors read the attribute, while the one-argument
 * constructor keeps the default font until loadTypeface is called. The context is kept so the key
 * handler can cast it to PingActivity.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import ly.secret.ping.R;
import ly.secret.ping.ui.PingActivity;

public class AdvancedEditText extends EditText {

    Context context;

    public AdvancedEditText(Context context) {
        super(context);
        this.context = context;
    }

    public AdvancedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
    }

    public AdvancedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvancedTextView);
        String typefaceName = a.getString(R.styleable.AdvancedTextView_typeface);
        loadTypeface(context, typefaceName);
        a.recycle();
    }

    public boolean loadTypeface(Context context, String typefaceName) {
        Typeface typeface;

        // With no typeface attribute the name is null, and the cache's Hashtable rejects a null
        // key with NullPointerException; that ends here as false with the current font kept. A
        // missing asset is caught inside TypefaceCache instead, comes back as null, and still
        // reaches setTypeface.
        try {
            typeface = TypefaceCache.getTypeface(context, typefaceName);
        } catch (Exception e) {
            Log.e("Typeface", "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(typeface);
        return true;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	// Only the key-up of back is checked, and because of short-circuit evaluation
    	// closeSearchIfOpen runs only then. When it reports that it closed the search, the event
    	// is consumed; otherwise the default pre-IME handling goes on. A context that is not a
    	// PingActivity makes the cast throw.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
    			&& ((PingActivity)context).closeSearchIfOpen()) {
    		return true;
    	} else {
    		return super.onKeyPreIme(keyCode, event);
    	}
    }
}
