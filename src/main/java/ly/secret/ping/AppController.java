/*
 * Binds PingService once and is the single shared gateway for the app's Ping API requests. Each
 * public request method packs its arguments into a Bundle under PingService extra keys and queues
 * it on the connection with an action code. The service answers through handleServiceResponse. A
 * reply is passed to the listeners only while its request id is still held by the connection,
 * which lets reset() silence requests already in flight. Pings replies go to onMarkReadResult and
 * every other action goes to onStatusResult.
 */
package ly.secret.ping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.secret.ping.net.PingApi;
import ly.secret.ping.service.PingService;
import ly.secret.ping.service.PingServiceConnection;

/**
 * The app's one way to PingService: binds it once, sends each request through the connection and
 * hands every reply to the registered response listeners.
 */
public class AppController implements PingServiceConnection.ServiceResponseHandler {

    private static AppController sInstance;

    private final PingServiceConnection mConnection;
    /**
     * The copy-on-write list lets a listener add or remove listeners during dispatch without a
     * ConcurrentModificationException, because the loop walks a snapshot.
     */
    private final List<ResponseListener> mListeners = new CopyOnWriteArrayList<ResponseListener>();

    private AppController(Context context) {
        Context appContext = context.getApplicationContext();
        mConnection = new PingServiceConnection(appContext, this);
        // The binding is made on the application context, so it does not depend on the activity
        // that first asked for the instance.
        appContext.bindService(new Intent(appContext, PingService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized AppController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppController(context);
        }
        return sInstance;
    }

    public void addResponseListener(ResponseListener listener) {
        // The contains check stops a listener from being registered twice and so from hearing each
        // reply twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeResponseListener(ResponseListener listener) {
        mListeners.remove(listener);
    }

    public void subscribe(String triggerId, boolean loud) {
        Bundle bundle = new Bundle();
        bundle.putString(PingService.EXTRA_TRIGGER, triggerId);
        bundle.putBoolean(PingService.EXTRA_LOUD, loud);
        mConnection.queueAndExecute(PingService.ACTION_CODE_SUBSCRIBE, bundle);
    }

    public void unsubscribe(String triggerId) {
        Bundle bundle = new Bundle();
        bundle.putString(PingService.EXTRA_TRIGGER, triggerId);
        mConnection.queueAndExecute(PingService.ACTION_CODE_UNSUBSCRIBE, bundle);
    }

    /**
     * Asks for the pings; markRead tells the server to mark them read.
     */
    public void sendMarkRead(boolean markRead) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PingService.EXTRA_MARK_READ, markRead);
        mConnection.queueAndExecute(PingService.ACTION_CODE_PINGS, bundle);
    }

    /**
     * Asks for the triggers and this device's subscriptions.
     */
    public void requestStatus() {
        mConnection.queueAndExecute(PingService.ACTION_CODE_TRIGGERS, new Bundle());
    }

    public void sendAppEvent(PingApi.ClientEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PingService.EXTRA_APP_EVENT, event);
        mConnection.queueAndExecute(PingService.ACTION_CODE_APP_EVENT, bundle);
    }

    public void search(String query) {
        Bundle bundle = new Bundle();
        bundle.putString(PingService.EXTRA_SEARCH, query);
        mConnection.queueAndExecute(PingService.ACTION_CODE_SEARCH, bundle);
    }

    /**
     * Forgets the outstanding requests, so their replies are dropped, and asks for the triggers
     * afresh.
     */
    public void reset() {
        // requestStatus must come after cancelAll, or the fresh triggers request would be
        // forgotten with the rest and its reply dropped.
        mConnection.cancelAll();
        requestStatus();
    }

    @Override
    public void handleServiceResponse(int actionCode, int statusCode, String reasonPhrase,
                                      Bundle response) {
        // A reply whose request id the connection no longer holds gets null here and reaches no
        // listener. For example, after search("rain") and then reset(), only the triggers reply
        // arrives as status 200; the search reply is dropped.
        if (mConnection.remove(response.getString(PingService.EXTRA_REQUEST_ID)) == null) {
            return;
        }
        for (ResponseListener listener : mListeners) {
            // For example, sendMarkRead gives "markRead 200", and unsubscribe of an unknown
            // trigger gives "status 404".
            if (actionCode == PingService.ACTION_CODE_PINGS) {
                listener.onMarkReadResult(statusCode, reasonPhrase);
            } else {
                listener.onStatusResult(statusCode, reasonPhrase);
            }
        }
    }
}
