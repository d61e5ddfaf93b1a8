/*
 * Writes a list as a JSON array to a private app file named by its key, and reads it back on a
 * background thread. The result is posted to the main thread, where it fills the matching
 * PingCache list and refreshes the adapter. Only the "events" and "triggers" keys map to a cache
 * list.
 */
package ly.secret.ping.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import ly.secret.ping.model.PingCache;

/**
 * Saves the cached lists as JSON files in the app's private storage and loads them back.
 */
public class DiskPersistence {

    private static final String TAG = "DiskPersistence";

    public static void saveToDisk(List<?> list, Context context, String key) {
        // MODE_PRIVATE without append replaces any earlier file under the same key. A write error
        // is only logged, so the caller never learns the save failed.
        try (Writer out = new OutputStreamWriter(context.openFileOutput(key, Context.MODE_PRIVATE), "UTF-8")) {
            AppUtils.getGson().toJson(new ArrayList<Object>(list), out);
        } catch (Exception e) {
            Logger.error(TAG, "Unable to save " + key, e);
        }
    }

    /**
     * Reads the list saved under key off the main thread, then, on the main thread, fills the
     * PingCache list kept under that key if it is still empty and notifies the adapter.
     */
    public static <T> void loadAsync(final Context context, final BaseAdapter adapter,
                                     final TypeToken<T> elementType, final String key) {
        // Only the application context is captured by the thread, so the caller's context is not
        // held while the file is read.
        final Context appContext = context.getApplicationContext();
        // The handler is bound to the main looper, so the fill and the adapter notification run on
        // the UI thread whichever thread called loadAsync.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<T> loaded = load(appContext, elementType, key);
                // A missing or unreadable file posts nothing, and the list stays as it is.
                if (loaded == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        List<T> target = (List<T>) cacheList(key);
                        // Saved data goes only into a list that is still empty, so entries already
                        // filled by then are never mixed with the saved copy. An unknown key gives
                        // null, and the file is read but not used.
                        if (target != null && target.isEmpty()) {
                            target.addAll(loaded);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> load(Context context, TypeToken<T> elementType, String key) {
        try (Reader in = new InputStreamReader(context.openFileInput(key), "UTF-8")) {
            // The element type is wrapped as List<elementType> so Gson builds elements of that
            // class rather than generic maps.
            return (List<T>) AppUtils.getGson().fromJson(in,
                    TypeToken.getParameterized(List.class, elementType.getType()).getType());
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e) {
            Logger.error(TAG, "Unable to load " + key, e);
            return null;
        }
    }

    private static List<?> cacheList(String key) {
        if ("events".equals(key)) {
            return PingCache.sEventsList;
        } else if ("triggers".equals(key)) {
            return PingCache.sTriggersList;
        }
        return null;
    }
}
