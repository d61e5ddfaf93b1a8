/*
 * Loads typefaces from the app's assets by file name and keeps them in a static map, so each font
 * that loads is created once; lookups are serialized on the map's lock. A failed load is logged,
 * not stored, and returns null, so the next call retries it. A null name makes Hashtable throw
 * NullPointerException to the caller.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

import ly.secret.ping.core.Logger;

public class TypefaceCache {

    private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(Context ctx, String name) {

        synchronized (typefaces) {
            if (!typefaces.containsKey(name)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), name);
                    typefaces.put(name, typeface);
                } catch (Exception e) {
                    Logger.error("Typefaces", "Could not get typeface '" + name + "' because " + e.getMessage());
                    return null;
                }
            }

            return typefaces.get(name);
        }
    }
}
