/*
 * Watches the search box and, after each edit, sends its whole current text as a search through
 * the activity's subscription manager.
 */
package ly.secret.ping.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Sends the search box's text to the Ping API as the user types.
 */
class SearchTextWatcher implements TextWatcher {
    final PingActivity activity;

    SearchTextWatcher(PingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A search goes out on every keystroke, but an empty box, as after clearing it, sends no
        // request.
        if (!TextUtils.isEmpty(s)) {
            activity.subscriptionManager.search(s.toString());
        }
    }
}
