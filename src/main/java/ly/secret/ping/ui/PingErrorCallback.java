/*
 * Shows a long error toast when a status or mark-read request returns anything other than HTTP
 * 200; the error string is not shown, and a 200 result does nothing.
 */
package ly.secret.ping.ui;

import android.widget.Toast;

import java.net.HttpURLConnection;

import ly.secret.ping.R;
import ly.secret.ping.ResponseListener;

class PingErrorCallback extends ResponseListener {
	final PingActivity activity;
	
	PingErrorCallback(PingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStatusResult(int status, String error) {
		if (status != HttpURLConnection.HTTP_OK) {
			Toast.makeText(activity, R.string.error_message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onMarkReadResult(int status, String error) {
		if (status != HttpURLConnection.HTTP_OK) {
			Toast.makeText(activity, R.string.error_message, Toast.LENGTH_LONG).show();
		}
	}
}
