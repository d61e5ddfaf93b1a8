/*
 * Client side of PingService: it queues action requests, sends them through the bound service's
 * messenger, and routes replies to a ServiceResponseHandler. Requests made before binding wait in
 * mPendingQueue and are sent from onServiceConnected. Sent requests stay in mRequestQueue, keyed
 * by a random id, until remove or cancelAll. Both queues are guarded by mLock.
 */
package ly.secret.ping.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;

import ly.secret.ping.core.AppUtils;
import ly.secret.ping.core.Logger;

public class PingServiceConnection implements ServiceConnection {

  public static final String TAG = "PingConnection";
  Context mContext;
  ServiceResponseHandler mResponseHandler;
  private Messenger mService;
  private final HashMap<String, PingServicePendingAction> mPendingQueue;
  private final HashMap<String, PingServicePendingAction> mRequestQueue;
  /**
   * Empty array used only as the monitor for both queues.
   */
  private final int[] mLock;
  private Messenger mServiceResponder;

  public PingServiceConnection(Context context, ServiceResponseHandler responseHandler) {
    // The handler takes the constructing thread's looper, so replies arrive on that thread, which
    // must have a looper. what is the action code and arg1 is the status code.
    mServiceResponder = new Messenger(new Handler() {
      @Override public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        bundle.setClassLoader(mContext.getClassLoader());
        mResponseHandler.handleServiceResponse(msg.what, msg.arg1, bundle.getString(PingService.EXTRA_REASON_PHRASE), bundle);
      }
    });
    mPendingQueue = new HashMap<>();
    mRequestQueue = new HashMap<>();
    mLock = new int[0];
    mContext = context;
    mResponseHandler = responseHandler;
  }

  private Message getMessage(PingServicePendingAction action) {
    Message msg = Message.obtain();
    msg.arg1 = action.actionCode;
    msg.setData(action.bundle);
    msg.replyTo = mServiceResponder;
    return msg;
  }

  /**
   * A RemoteException is logged and swallowed, and the request stays in mRequestQueue.
   */
  private void sendMessage(Message msg) {
    try {
      mService.send(msg);
    } catch (RemoteException e) {
      Logger.error(TAG, "Unable to send message to service.");
    }
  }

  /**
   * Only forgets sent requests: the service still replies, but isPending reports false for them.
   * Requests still waiting for binding are kept.
   */
  public void cancelAll() {
    synchronized (mLock) {
      mRequestQueue.clear();
    }
  }

  /**
   * Six random characters; a repeated id replaces the earlier entry in either queue.
   */
  public String generateRequestId() {
    return AppUtils.randomString(6);
  }

  public boolean isBound() {
    return mService != null;
  }

  public boolean isPending(String requestId) {
    boolean pending;
    synchronized (mLock) {
      pending = this.mRequestQueue.containsKey(requestId);
    }
    return pending;
  }

  /**
   * Moves requests queued while unbound into the request queue, then sends each one.
   */
  public void onServiceConnected(ComponentName className, IBinder service) {
    synchronized (mLock) {
      mService = new Messenger(service);
      mRequestQueue.putAll(mPendingQueue);
      for (PingServicePendingAction action : mPendingQueue.values()) {
        sendMessage(getMessage(action));
      }
      mPendingQueue.clear();
    }
  }

  /**
   * New requests go back to the pending queue until reconnection, while already-sent ones stay in
   * the request queue.
   */
  public void onServiceDisconnected(ComponentName className) {
    synchronized (mLock) {
      mService = null;
    }
  }

  public String queueAndExecute(int actionCode, Bundle bundle) {
    String requestId = generateRequestId();
    PingServicePendingAction pendingAction = new PingServicePendingAction(actionCode, bundle);
    // Writes the id into the caller's bundle, which changes that bundle.
    bundle.putString(PingService.EXTRA_REQUEST_ID, requestId);
    synchronized (mLock) {
      if (mService != null) {
        mRequestQueue.put(requestId, pendingAction);
        sendMessage(getMessage(pendingAction));
      } else {
        mPendingQueue.put(requestId, pendingAction);
      }
    }
    return requestId;
  }

  /**
   * Returns null for an unknown or cancelled id.
   */
  public PingServicePendingAction remove(String requestId) {
    PingServicePendingAction pendingAction;
    synchronized (mLock) {
      pendingAction = mRequestQueue.get(requestId);
      mRequestQueue.remove(requestId);
    }
    return pendingAction;
  }

  public interface ServiceResponseHandler {
    public void handleServiceResponse(int actionCode, int statusCode, String reasonPhrase, Bundle response);
  }
}
