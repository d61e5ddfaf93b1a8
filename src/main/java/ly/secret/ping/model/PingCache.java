/*
 * Process-wide cache of triggers, events and trigger search results, kept in public static lists
 * that the methods below update and then report to registered listeners. Events move through two
 * lists: unseen incoming ones go to sNewEventsList, and clearNewPings or addPingsToTop move them
 * into sEventsList, so each event id sits in at most one list. Listeners hear about event changes
 * through onPingsChanged, trigger changes through onTriggersChanged and search changes through
 * onSearchResultsChanged.
 */
package ly.secret.ping.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ly.secret.ping.CacheListener;
import ly.secret.ping.core.Logger;
import ly.secret.ping.net.PingApi;

/**
 * Shared static state. sNewEventsList holds events not yet merged into sEventsList. Membership
 * checks use PingApi.Event.equals, which compares ids only.
 */
public class PingCache {

    public static List<PingApi.Trigger> sTriggersList = new ArrayList<PingApi.Trigger>();

    public static List<PingApi.Event> sEventsList = new ArrayList<PingApi.Event>();

    public static List<PingApi.Event> sNewEventsList = new ArrayList<PingApi.Event>();

    public static List<PingApi.Trigger> sTriggerSearchResultsList = new ArrayList<PingApi.Trigger>();

    public static boolean sSearchDisabled;

    private static final List<CacheListener> mCacheUpdatesListeners
            = Collections.synchronizedList(new ArrayList<CacheListener>());

    /**
     * Each unseen event is inserted at index 0, so a batch [A, B] ends up as B, A at the top;
     * listeners are notified even when nothing was added.
     */
    public static synchronized void addNewPingsToTop(List<PingApi.Event> pings) {
        for (PingApi.Event ping : pings) {
            if (!sNewEventsList.contains(ping) && !sEventsList.contains(ping)) {
                sNewEventsList.add(0, ping);
            }
        }

        for (CacheListener listener : mCacheUpdatesListeners) {
            listener.onPingsChanged();
        }
    }

    /**
     * Replaces sEventsList with the incoming list minus new events: an event with no cached copy
     * that is not locally read goes to sNewEventsList, and cached events missing from the input
     * are dropped. Example: cache [A read], input [A, B unread] gives new list [B] and sEventsList
     * [A], with A still marked localRead.
     */
    public static void addPings(List<PingApi.Event> pings) {
        List<PingApi.Event> eventsToKeep = new ArrayList<PingApi.Event>();
        if (pings != null) {
            for (PingApi.Event ping : pings) {
                if (!sEventsList.contains(ping) && !ping.localRead && !sNewEventsList.contains(ping)) {
                    sNewEventsList.add(ping);
                    continue;
                }

                // The incoming object replaces the cached one, so the localRead flag is carried
                // over from the cached copy, matched by id.
                if (sEventsList.contains(ping) && sEventsList.get(sEventsList.indexOf(ping)).localRead) {
                    ping.localRead = true;
                }

                if (!sNewEventsList.contains(ping)) {
                    eventsToKeep.add(ping);
                }
            }

            Logger.verbose("s", "there were " + sNewEventsList.size() + " new events");
            Logger.verbose("s", "clearing old events");
            sEventsList.clear();
            sEventsList.addAll(eventsToKeep);
            Logger.verbose("s", "there are " + sEventsList.size() + " total events");

            for (CacheListener listener : mCacheUpdatesListeners) {
                listener.onPingsChanged();
            }
        }
    }

    /**
     * Inserts at index 0 one by one, so the batch ends up reversed at the top, and takes each
     * event out of the new list so it is not held in both.
     */
    public static void addPingsToTop(List<PingApi.Event> pings) {
        for (PingApi.Event ping : pings) {
            if (!sEventsList.contains(ping)) {
                sEventsList.add(0, ping);
            }

            if (sNewEventsList.contains(ping)) {
                sNewEventsList.remove(ping);
            }
        }

        for (CacheListener listener : mCacheUpdatesListeners) {
            listener.onPingsChanged();
        }
    }

    /**
     * A null list is ignored without notifying anyone. Listeners get onTriggersChanged.
     */
    public static void addTriggers(List<PingApi.Trigger> triggers, boolean searchDisabled) {
        if (triggers != null) {
            sSearchDisabled = searchDisabled;
            sTriggersList.clear();
            sTriggersList.addAll(triggers);

            for (CacheListener listener : mCacheUpdatesListeners)
                listener.onTriggersChanged();
        }
    }

    /**
     * Moves new events to the front of sEventsList in their new-list order, skipping ids already
     * there; no listener is notified.
     */
    public static void clearNewPings() {
        int position = 0;
        for (PingApi.Event ping : sNewEventsList) {
            if (!sEventsList.contains(ping)) {
                sEventsList.add(position, ping);
                position++;
            }
        }

        sNewEventsList.clear();
    }

    public static boolean hasAnyEvents() {
        return sEventsList.size() > 0 || sNewEventsList.size() > 0;
    }

    public static boolean hasNewEvents() {
        return sNewEventsList.size() > 0;
    }

    public static boolean isReallyNew(PingApi.Event event) {
        return (!sEventsList.contains(event) && !sNewEventsList.contains(event));
    }

    /**
     * Only events in sEventsList are marked; pending new events stay unread and listeners are not
     * told.
     */
    public static void markAllPingsRead() {
        for (PingApi.Event ping : sEventsList) {
            ping.localRead = true;
            ping.read = true;
        }
    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per change.
     */
    public static void registerLocalDataUpdatesListener(CacheListener callback) {
        if (!mCacheUpdatesListeners.contains(callback)) {
            mCacheUpdatesListeners.add(callback);
        }
    }

    public static void unregisterLocalDataUpdatesListener(CacheListener callback) {
        if (mCacheUpdatesListeners.contains(callback)) {
            mCacheUpdatesListeners.remove(callback);
        }
    }

    /**
     * Results follow search order, and each search item adds every cached trigger with the same
     * id; items with no cached trigger are dropped.
     */
    public static void updateSearchResults(List<PingApi.SearchItem> searchResults) {
        sTriggerSearchResultsList.clear();
        for (PingApi.SearchItem searchItem : searchResults) {
            for (PingApi.Trigger trigger : sTriggersList) {
                if (trigger.id.equals(searchItem.id)) {
                    sTriggerSearchResultsList.add(trigger);
                }
            }
        }

        for (CacheListener listener : mCacheUpdatesListeners) {
            listener.onSearchResultsChanged();
        }

    }
}
