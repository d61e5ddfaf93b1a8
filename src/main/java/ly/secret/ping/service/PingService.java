/*
 * Accepts action requests from bound clients through a Messenger, runs each one on a cached thread
 * pool against the Ping API client, and sends a status reply to the client's replyTo messenger. A
 * message's arg1 picks the action and its data bundle carries the extras. SlyServiceHandler hands
 * each message to an ExecutionRunnable, which calls executeAction with itself as the completion
 * listener. On completion the runnable posts a MessengerResponderRunnable to the main thread,
 * which sends back the action code, status code and reason phrase plus the original request
 * extras. Some successful responses also update PingCache on the main thread or broadcast initial
 * pings.
 */
package ly.secret.ping.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.secret.ping.core.Analytics;
import ly.secret.ping.core.Logger;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.net.PingClientInterface;
import ly.secret.ping.net.PingSoul;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A bound service that runs Ping API requests on a background thread pool and reports the results back to the
 * messenger that sent them.
 */
public class PingService extends Service {

  /**
   * Bundle keys used in request bundles, in the result bundle read by onComplete and in the reply
   * bundle.
   */
  public static final String EXTRA_TRIGGER = "e_trigger";
  public static final String EXTRA_SEARCH = "e_search";
  public static final String EXTRA_LOUD = "e_loud";
  public static final String EXTRA_MARK_READ = "e_mark_read";
  public static final String EXTRA_APP_EVENT = "e_app_event";
  public static final String EXTRA_STATUS_CODE = "e_status_code";
  public static final String EXTRA_CONTINUE_TOKEN = "e_continue";
  public static final String EXTRA_REQUEST_ID = "e_req_id";
  public static final String EXTRA_REASON_PHRASE = "e_trigger";

  /**
   * Action codes that clients send as Message.arg1. executeAction switches on them and they return
   * as Message.what in the reply. An unknown code matches no case, so no API call is made and no
   * reply is sent.
   */
  public static final int ACTION_CODE_SUBSCRIBE = 1;
  public static final int ACTION_CODE_UNSUBSCRIBE = 2;
  public static final int ACTION_CODE_TRIGGERS = 3;
  public static final int ACTION_CODE_PINGS = 4;
  public static final int ACTION_CODE_APP_EVENT = 5;
  public static final int ACTION_CODE_SEARCH = 6;

  private static final String TAG = "PingService";

  // Used to post replies to the main thread
  final Handler mMainHandler = new Handler(Looper.getMainLooper());
  /**
   * Created in onCreate. Each incoming message becomes its own task, so requests run concurrently
   * and idle threads are reused.
   */
  ExecutorService mExecutor;
  /**
   * Binder-facing messenger; its handler does no work itself and only forwards each request to the
   * executor.
   */
  private final Messenger mMessenger = new Messenger(new SlyServiceHandler(this));
  // Used to update the cache on the main thread
  Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
  private PingSoul mSoul;
  private PingClientInterface mClient;

  /**
   * Every binding client gets the same messenger, so all clients share one handler and one
   * executor.
   */
  @Override public IBinder onBind(final Intent intent) {
    return this.mMessenger.getBinder();
  }

  @Override public void onCreate() {
    super.onCreate();
    this.mExecutor = Executors.newCachedThreadPool();
    mSoul = PingSoul.get(getApplicationContext());
    mClient = mSoul.getClient();
  }

  void executeAction(final int actionCode, final Bundle request, final OnCompleteListener listener) {
    // Re-read on each action, so a client replaced in PingSoul after onCreate is picked up.
    mClient = mSoul.getClient();
    Logger.verbose(TAG, "Executing action code " + actionCode);
    switch (actionCode) {
      case ACTION_CODE_SUBSCRIBE:
        final String triggerId = request.getString(EXTRA_TRIGGER);
        final boolean wantsLoud = request.getBoolean(EXTRA_LOUD);
        if (wantsLoud) {
          Analytics.getInstance(this).trackEventWithProperty("Loud Subscribed To Trigger", "TriggerId", triggerId);
        } else {
          Analytics.getInstance(this).trackEventWithProperty("Subscribed To Trigger", "TriggerId", triggerId);
        }
        // The callback is built with the request bundle and the listener. Only the success path is
        // overridden, to broadcast any pings that come back with the subscription.
        this.mClient.subscribe(triggerId, wantsLoud, new PingCallback<PingApi.SubscribeResponse>(request, listener) {
          @Override public void onSuccess(PingApi.SubscribeResponse subscribeResponse, Response response) {
            Logger.verbose("s", "GOT THESE INITIAL PINGS: " + subscribeResponse);
            if (subscribeResponse.initialPings != null && !subscribeResponse.initialPings.isEmpty()) {
              // setPackage limits the broadcast to receivers inside this app.
              Intent in = new Intent(PingGcmIntentService.BROADCAST_NOTIF).setPackage(getPackageName());
              in.putParcelableArrayListExtra(PingGcmIntentService.EXTRA_EVENTS, subscribeResponse.initialPings);
              sendBroadcast(in);
            }
          }
        });
        break;
      case ACTION_CODE_UNSUBSCRIBE:
        final String triggerId2 = request.getString(EXTRA_TRIGGER);
        Analytics.getInstance(this).trackEventWithProperty("Unsubscribed From Trigger", "TriggerId", triggerId2);
        // No overrides, so only the base callback's handling applies.
        this.mClient.unsubscribe(triggerId2, new PingCallback<PingApi.UnsubscribeResponse>(request, listener) {
        });
        break;
      case ACTION_CODE_TRIGGERS:
        this.mClient.triggers(new PingCallback<PingApi.TriggersResponse>(request, listener) {
          @Override public void onSuccess(final PingApi.TriggersResponse triggersResponse, Response response) {
            // In every case of this switch, PingCache is changed only through this main-looper
            // handler, never directly on the calling thread.
            mUIThreadHandler.post(new Runnable() {
              @Override public void run() {
                Logger.verbose(TAG, "Received " + triggersResponse.triggers.size() + " " + triggersResponse.searchDisabled);
                PingCache.addTriggers(triggersResponse.triggers, triggersResponse.searchDisabled);
              }
            });
          }
        });
        break;
      case ACTION_CODE_PINGS:
        final boolean markRead = request.getBoolean(EXTRA_MARK_READ);
        this.mClient.pings(markRead, new PingCallback<PingApi.PingsResponse>(request, listener) {
          @SuppressLint("CommitPrefEdits") @Override public void onSuccess(final PingApi.PingsResponse pingsResponse, Response response) {
            if (pingsResponse.events != null) {
              // Keeps at most the first 200 events: 350 events become 200, and 50 stay 50. subList
              // returns a view backed by the original list.
              pingsResponse.events = pingsResponse.events.subList(0, Math.min(pingsResponse.events.size(), 200));
            }
            mUIThreadHandler.post(new Runnable() {
              @Override public void run() {
                PingCache.addPings(pingsResponse.events);
              }
            });
          }
        });
        break;
      case ACTION_CODE_APP_EVENT:
        // The event is read through the class loader set on the bundle in SlyServiceHandler.
        final PingApi.ClientEvent clientEvent = (PingApi.ClientEvent) request.getSerializable(EXTRA_APP_EVENT);
        this.mClient.app_event(clientEvent, new PingCallback<PingApi.AppEventResponse>(request, listener) {
        });
        break;
      case ACTION_CODE_SEARCH:
        final String query = request.getString(EXTRA_SEARCH);
        this.mClient.search(query, new PingCallback<PingApi.SearchResponse>(request, listener) {
          @Override public void onFailure(RetrofitError retrofitError) {
            super.onFailure(retrofitError);
          }

          @Override public void onSuccess(final PingApi.SearchResponse searchResponse, Response response) {
            mUIThreadHandler.post(new Runnable() {
              @Override public void run() {
                PingCache.updateSearchResults(Arrays.asList(searchResponse.results));
              }
            });
            // Unlike the other success overrides in this switch, this one also runs the base
            // callback's success handling after posting the cache update.
            super.onSuccess(searchResponse, response);
          }
        });
        break;
    }
  }

  /**
   * Notified when an API call completes.
   */
  interface OnCompleteListener {
    public void onComplete(final Bundle result);
  }

  /**
   * A handler for receiving messages from whatever is bound to this service.
   */
  static class SlyServiceHandler extends Handler {

    final PingService service;

    SlyServiceHandler(PingService service) {
      this.service = service;
    }

    /**
     * arg1 is the action code and replyTo is the messenger for the reply. The class loader is set
     * first so that app-defined extras in the bundle can be unmarshalled.
     */
    @Override public void handleMessage(Message msg) {
      if (msg != null) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
          bundle.setClassLoader(this.service.getClassLoader());
          this.service.mExecutor.execute(new ExecutionRunnable(this.service, msg.arg1, msg.getData(), msg.replyTo));
        }
      }
    }
  }

  /**
   * Runs a requested action in the background and relays its result to the requesting messenger.
   */
  static class ExecutionRunnable implements Runnable, OnCompleteListener {

    private final Messenger mMyMessenger;

    final PingService service;

    private final Bundle mBundle;

    private final int mActionCode;

    public ExecutionRunnable(PingService service, int actionCode, Bundle bundle, Messenger myMessenger) {
      this.service = service;
      mActionCode = actionCode;
      mBundle = bundle;
      mMyMessenger = myMessenger;
    }

    /**
     * A missing status code reads as 0 and is logged like any non-200 code. The reply carries the
     * original request bundle, not the result bundle, along with the status and reason read from
     * the result. It is posted to the main thread, and with no replyTo messenger nothing is sent.
     */
    @Override public void onComplete(Bundle result) {
      int statusCode = result.getInt(EXTRA_STATUS_CODE);
      String reasonPhrase = result.getString(EXTRA_REASON_PHRASE);
      if (statusCode != HttpURLConnection.HTTP_OK) {
        Logger.logCode(statusCode, reasonPhrase);
      }

      MessengerResponderRunnable e = null;
      if (mMyMessenger != null) {
        e = new MessengerResponderRunnable(service, mMyMessenger, mActionCode, statusCode, reasonPhrase, mBundle);
      }

      if (e != null) {
        this.service.mMainHandler.post(e);
      }
    }

    public void run() {
      // Lowers the pool thread's priority so that network work competes less with the UI thread.
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      this.service.executeAction(mActionCode, mBundle, this);
    }
  }

  /**
   * Relays the result of a request back to the messenger that sent it.
   */
  static class MessengerResponderRunnable implements Runnable {

    private final Messenger mResponder;

    final PingService service;

    private final String mReasonPhrase;

    private final int mActionCode;

    private final Bundle mBundle;

    private final int mStatusCode;

    public MessengerResponderRunnable(PingService service, Messenger responder, int actionCode, int statusCode, String reasonPhrase, Bundle bundle) {
      this.service = service;
      mResponder = responder;
      mActionCode = actionCode;
      mStatusCode = statusCode;
      mReasonPhrase = reasonPhrase;
      mBundle = bundle;
    }

    /**
     * The reply's what is the action code and its arg1 is the status code. The request extras are
     * copied in as well, so the client can match the reply by any key it put in the request.
     */
    @Override public void run() {
      if (mResponder != null) {
        Message msg = new Message();
        msg.what = mActionCode;
        msg.arg1 = mStatusCode;
        Bundle bundle = msg.getData();
        bundle.putString(EXTRA_REASON_PHRASE, mReasonPhrase);
        bundle.putAll(mBundle);
        try {
          mResponder.send(msg);
        } catch (Exception ex) {
          Logger.error("PingService", "Unable to send message");
        }
      }
    }
  }
}
