/*
 * Reuses the trigger list adapter for search. Count and items come from PingCache's shared search
 * results list, so clearing that list and notifying empties the results view.
 */
package ly.secret.ping.ui;

import android.widget.ListView;

import ly.secret.ping.model.PingCache;

/**
 * Trigger list adapter backed by the search results.
 */
public class TriggerSearchAdapter extends TriggerListAdapter {

  public TriggerSearchAdapter(PingActivity context, ListView view) {
    super(context, view);
  }

  @Override
  public int getCount() {
    return PingCache.sTriggerSearchResultsList.size();
  }

  @Override
  public Object getItem(int location) {
    return PingCache.sTriggerSearchResultsList.get(location);
  }
}
