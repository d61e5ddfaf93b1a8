package ly.secret.ping.service;

import android.os.Bundle;

import java.net.HttpURLConnection;

import ly.secret.ping.core.Logger;
import ly.secret.ping.net.PingApi;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends the Retrofit Callback interface in such a way that we get a listener for when an
 * asynchronous task is completely done.
 *
 * @param <T> The return type of the Retrofit call.
 */
public abstract class PingCallback<T extends PingApi.PingResponse> implements Callback<T> {
  private PingService.OnCompleteListener mListener;
  private Bundle mBundle;

  /**
   * Returns an instance of a PingCallback.
   *
   * @param listener May be null
   */
  public PingCallback(Bundle bundle, PingService.OnCompleteListener listener) {
    mBundle = bundle;
    mListener = listener;
  }

  /**
   * Status and reason are recorded only when the error carries an HTTP response. Errors without
   * one leave no status code in the bundle. onFailure runs before the listener, so subclasses can
   * add to the bundle first.
   */
  @Override
  public final void failure(RetrofitError error) {
    // Add information about the failure to the bundle.
    if (error != null) {
      if (error.getResponse() != null) {
        Logger.verbose("PingCallback", error.getResponse().getStatus() +
            ": " + error.getUrl() + " " + error.getResponse().getReason());
        mBundle.putInt(PingService.EXTRA_STATUS_CODE, error.getResponse().getStatus());
        mBundle.putString(PingService.EXTRA_REASON_PHRASE, error.getResponse().getReason());
      }
    }
    onFailure(error);
    if (mListener != null) {
      mListener.onComplete(mBundle);
    }
  }

  /**
   * Hook for subclasses; the default does nothing.
   */
  public void onFailure(RetrofitError error) {

  }

  public void onSuccess(T t, Response response) {

  }

  /**
   * Always records 200, whatever the actual response status. onSuccess runs before the listener,
   * so subclass additions to the bundle are visible to it.
   */
  @Override
  public final void success(T t, Response response) {
    Logger.verbose("PingCallback", "Got " + HttpURLConnection.HTTP_OK + " for " + response.getUrl());
    mBundle.putInt(PingService.EXTRA_STATUS_CODE, HttpURLConnection.HTTP_OK);
    onSuccess(t, response);
    if (mListener != null) {
      mListener.onComplete(mBundle);
    }
  }
}
