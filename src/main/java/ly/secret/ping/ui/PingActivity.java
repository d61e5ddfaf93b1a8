/*
 * Runs the main screen, which flips between a trigger list with pull-down search and an event
 * list. The flip uses rebound springs and a circle drawn over a bitmap snapshot of the outgoing
 * page. onCreate wires views, adapters, springs and listeners and starts async loads of saved
 * events and triggers. onResume attaches the spring, cache, response and broadcast listeners;
 * onPause detaches them, saves both PingCache lists and sets paused. Clicks are ignored while
 * paused or while a transition, reveal or adapter animation runs. New events animate into the list
 * when isPingListVisible() is true and otherwise make the flip dots pulse.
 */
package ly.secret.ping.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.AppEventsLogger;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import ly.secret.ping.AppController;
import ly.secret.ping.AppIdProvider;
import ly.secret.ping.R;
import ly.secret.ping.core.Analytics;
import ly.secret.ping.core.AppInitializer;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.core.DiskPersistence;
import ly.secret.ping.core.Logger;
import ly.secret.ping.model.PingCache;
import ly.secret.ping.net.PingApi;
import ly.secret.ping.service.PingGcmIntentService;
import ly.secret.ping.ui.animation.NewPingAnimation;
import ly.secret.ping.ui.animation.RippleAnimation;
import ly.secret.ping.ui.widgets.SearchableListView;
import ly.secret.ping.ui.widgets.SwipeableListView;

/**
 * Acts as its own click listener for the flip dots, tap targets and clear-search button, as scroll
 * listener for both trigger lists, and as PingListHost for adapters and animations.
 */
public class PingActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, PingListHost {
  /**
   * Shared AppController used for subscribe, unsubscribe, read marks, status requests and response
   * listeners.
   */
  AppController subscriptionManager;
  /**
   * These view references are kept for various animations and click handling
   */
  ViewGroup pingParent;
  /**
   * Both dot views are clickable flip targets and are the two views pulseController ripples.
   */
  private View dotAlpha2View;
  private View dotAlpha3View;

  private View floatingTapSelect;
  private View floatingTapYours;

  /**
   * Dot that revealProgressDot shows, shrinkProgressDot scales and moveProgressDotToFlip moves
   * onto the yours flip button.
   */
  View progressDot;
  View selectFlipButton;
  private View yoursFlipButton;
  View selectPings;
  ViewGroup yoursPings;
  SearchableListView selectPingsList;
  SearchableListView searchResultsList;
  View emptySearchView;
  private View searchBar;
  private View clearSearchButton;
  private SwipeableListView yoursPingsList;
  /**
   * The adapters for each of the lists
   */
  TriggerListAdapter selectPingsAdapter;
  EventListAdapter yoursAdapter;
  TriggerSearchAdapter searchAdapter;
  RippleAnimation pulseController;
  /**
   * The springs that drive the animations
   */
  private Spring selectSpring;
  private Spring yoursSpring;
  /**
   * Its ActivitySpringListener stays attached for the activity's life; revealProgressDot drives it
   * to 1.
   */
  Spring dragSpring;
  private Spring fadeSpring;
  private Spring scaleSpring;
  /**
   * Screen size in pixels, used to size view snapshots and to map y positions onto the gradient.
   */
  int screenHeight;
  int screenWidth;
  /**
   * Shows circleDrawable during the circle transition.
   */
  ImageView temporaryImageView;
  boolean initialized;
  /**
   * Created during construction, so posted runnables run on the activity's thread; it carries
   * new-ping animations and the delayed pulse.
   */
  final Handler handler = new Handler();
  private ScaleAnimation dotAnimation;
  private Bitmap capturedBitmap;
  CirclePingDrawable circleDrawable;
  private Bitmap gradientLine;
  private int dotSize;
  private SharedPreferences prefs;
  private MediaPlayer soundPlayer;
  private NotificationManager notificationManager;
  private BroadcastReceiver receiver;
  private int dotRadius;
  /**
   * Added to the select and yours springs in onResume and removed in onPause; their animating
   * flags make onClick ignore taps.
   */
  private ExpandSpringListener selectTransition;
  private ExpandSpringListener yoursTransition;
  private PingActivityListener localDataListener;
  /**
   * isPingListVisible() returns the negation of this flag.
   */
  boolean showingYours;
  private final BaseSpringSystem springSystem = SpringSystem.create();
  private String pingButtonText;
  private PingErrorCallback pingEventListener;
  EditText searchBox;
  private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
  private AdapterView.OnItemLongClickListener mPingLongClickListener =
      new EventLongClickListener(this);
  private AdapterView.OnItemClickListener mPingItemClickListener =
            new EventClickListener(this);
  /**
   * Pixel offset of a fully dragged-down search bar; onSearchDrag treats reaching it as search
   * being opened.
   */
  private int searchTranslationY;
  /**
   * True between onPause and onResume; onClick ignores taps and isLocked() reports it.
   */
  boolean paused;
  /**
   * Set in onCreate from the launch intent and cleared in onResume after being reported to
   * analytics.
   */
  private boolean openedFromNotification;
  private String notificationPingId;
  boolean dragging;

  /**
   * This loads a full scale height gradient line to be used for sampling colors throughout the
   * activity using
   * {@link #getGradientColor(int)}
   */
  public static Bitmap loadGradientLine(Context context) {
    // The stream is closed by try-with-resources. A failed open returns null, and decodeStream
    // returns null on undecodable data, so gradientLine may be null.
    AssetManager am = context.getAssets();
    try (InputStream in = am.open("gradient_line.png")) {
      return BitmapFactory.decodeStream(in);
    } catch (IOException error) {
      return null;
    }
  }

  /**
   * This functions calculates the correct child index when it's been passed the flat list item
   * index that the {@code OnScrollListener} uses, so you can get the right element from the screen.
   */
  private View getVisibleChild(int pos, ListView list) {
    // Example: with one header and first visible position 5, firstVisibleItem is 4, so pos 7 maps
    // to child 3. Results outside 0 to getChildCount() - 1 give null.
    int firstVisibleItem = list.getFirstVisiblePosition() - list.getHeaderViewsCount();
    int wantedChild = pos - firstVisibleItem;
    if (wantedChild < 0 || wantedChild >= list.getChildCount()) {
      return null;
    }
    return list.getChildAt(wantedChild);
  }

  /**
   * Set when a new-ping animation is queued; while it is true, onClick ignores taps.
   */
  boolean pendingReveal;

  private void showNewPings(final List<PingApi.Event> newEvents) {

    // The callback gets the same list the animation shows.
    NewPingAnimation animation =
        new NewPingAnimation(this, yoursPingsList, pingParent, newEvents, new AddPingsCallback(this,
            newEvents));

    pendingReveal = true;
    // Posting defers the start until the current message finishes instead of running it inside the
    // caller.
    handler.post(new PendingAnimationRunnable(this, animation));
  }

  private void revealProgressDot(boolean edgeAlign) {
    // show the dot as the new location
    pingParent.setBackgroundColor(0xffffffff);
    progressDot.setVisibility(View.VISIBLE);
    progressDot.setAnimation(dotAnimation);

    dragSpring.setEndValue(1d);
  }

  protected int getGradientColor(int y) {
    // Scales y linearly from 0..screenHeight onto rows 0..2208 of the gradient bitmap; e.g. with
    // screenHeight 1104, y 552 becomes row 1104. A y below 0, or at or past screenHeight, falls
    // outside and gets the deactivated color.
    int mapped = (int) SpringUtil.mapValueFromRangeToRange(y, 0d, screenHeight, 0d, 2208d);
    int clr;
    if (mapped >= 0 && mapped < 2208) {
      clr = gradientLine.getPixel(0, mapped);
      int red = Color.red(clr);
      int blue = Color.blue(clr);
      int green = Color.green(clr);
      // Rebuilding through Color.rgb drops the pixel's alpha, so a sampled color is always opaque.
      clr = Color.rgb(red, green, blue);
    } else {
      clr = getResources().getColor(R.color.deactivated_ping_color);
    }
    return clr;
  }

  private void setRandomSearchHint() {
    Random rnd = new Random();
    // nextInt(3) yields 0, 1 or 2 with equal chance, so each hint shows about a third of the time.
    switch (rnd.nextInt(3)) {
      case 0:
        searchBox.setHint(R.string.search_hint_1);
        break;
      case 1:
        searchBox.setHint(R.string.search_hint_2);
        break;
      case 2:
        searchBox.setHint(R.string.search_hint_3);
        break;
      default:
        break;
    }
  }

  /**
   * Measures the view at exactly width by height and lays it out at the origin, so it is resized
   * even if already laid out. RGB_565 has no alpha channel and uses two bytes per pixel.
   */
  public Bitmap captureView(View view, int width, int height) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
    Canvas c = new Canvas(b);
    // Shifting by the scroll offset draws the currently scrolled-to content at the bitmap's
    // origin.
    c.translate(-view.getScrollX(), -view.getScrollY());
    view.draw(c);
    return b;
  }

  /**
   * Modifies incomingEvents in place: entries that PingCache.isReallyNew rejects are removed from
   * the caller's list.
   */
  public void onNewPings(List<PingApi.Event> incomingEvents) {
    if (isPingListVisible()) {
      Logger.verbose("PingActivity", "received a ping, ping list is visible, here we go");
      // need a temp list because we need to know what else was filtered
      // out
      List<PingApi.Event> existingValues = new ArrayList<PingApi.Event>();
      for (PingApi.Event e : incomingEvents) {
        if (!PingCache.isReallyNew(e)) {
          existingValues.add(e);
        }
      }

      // removeAll matches by equals, so any equal copy of a rejected event is dropped too.
      if (!existingValues.isEmpty()) {
        // remove data we didn't adapt to from new values
        incomingEvents.removeAll(existingValues);
      }

      if (!incomingEvents.isEmpty()) {
        // events that survived the filter process get the animation
        showNewPings(incomingEvents);
      }
    } else {
      Logger.verbose("PingActivity", "received a ping but ping list not visible, pulsing!");
      // When the list is not visible, the events are neither filtered nor animated here, only
      // signalled by a pulse.
      startPulse();
    }
  }

  /**
   * Cycles a trigger through unsubscribed, subscribed and loud, then back to unsubscribed.
   */
  protected void toggleSubscription(TriggerViewHolder holder, int y) {
    // Trace: unsubscribed goes to subscribed quiet; subscribed quiet goes to loud with vibration
    // and sound. Loud goes to unsubscribed with loud left true, which the next subscribe resets to
    // false. Each step repaints the row with the gradient color at y.
    if (holder.trigger.subscribed) {
      if (holder.trigger.loud) {
        subscriptionManager.unsubscribe(holder.trigger.id);
        holder.trigger.subscribed = false;
        holder.updateState(getGradientColor(y), true);
      } else {
        subscriptionManager.subscribe(holder.trigger.id, true);
        holder.trigger.loud = true;
        holder.trigger.subscribed = true;
        holder.updateState(getGradientColor(y), true);
        playAlertFeedback();
      }
    } else {
      subscriptionManager.subscribe(holder.trigger.id, false);
      holder.trigger.loud = false;
      holder.trigger.subscribed = true;
      holder.updateState(getGradientColor(y), true);
    }
  }

  final void startCircleTransition() {
    final View startView;
    View startButton;
    int dotColor;
    // Snapshots the page now on screen and centers the starting circle on the other flip button.
    if (showingYours) {
      startView = yoursPings;
      startButton = selectFlipButton;
      dotColor = Color.WHITE;
    } else {
      startView = selectPings;
      startButton = yoursFlipButton;
      yoursPingsList.resetOffset();
      dotColor = Color.BLACK;
    }

    // The snapshot is always screen sized, whatever the page's current size.
    capturedBitmap = captureView(startView, screenWidth, screenHeight);
    circleDrawable = new CirclePingDrawable(this, capturedBitmap);
    // The center is the button's top-left plus half the dot size, using integer division. E.g.
    // dotSize 27 with a button at (100, 200) gives center (113, 213) and radius 13.
    circleDrawable.centerX = (int) startButton.getX() + dotSize / 2;
    circleDrawable.centerY = (int) startButton.getY() + dotSize / 2;
    circleDrawable.radius = dotSize / 2;
    // Records the size the circle started from.
    lastDotSize = dotSize;
    circleDrawable.setCircleColor(dotColor);
    temporaryImageView.setImageDrawable(circleDrawable);
  }

  final void shrinkProgressDot() {
    progressDot.clearAnimation();
    // The scale factor makes the dot 1.25 times the screen height tall; e.g. screenHeight 1920 and
    // a 27 px dot give about 88.9. FadeInRunnable runs when the 500 ms animation ends.
    float transformation = (float) (1.25 * screenHeight / progressDot.getHeight());

    ViewPropertyAnimator closeAnim =
        progressDot.animate().scaleX(transformation).scaleY(transformation)
            .setInterpolator(new AccelerateInterpolator()).setDuration(500l);
    AppUtils.setAnimationEndAction(closeAnim, new FadeInRunnable(this), this);
  }

  final void moveProgressDotToFlip() {
    progressDot.clearAnimation();
    // Scales the dot to the yours flip button's width and moves it to that button's position less
    // the dot_animation_offset dimension on both axes. RevealRunnable runs after the 300 ms move.
    float scaleX = yoursFlipButton.getWidth() * 1F / progressDot.getWidth();
    int textOffset = getResources().getDimensionPixelOffset(R.dimen.dot_animation_offset);

    ViewPropertyAnimator dotAnimation =
        progressDot.animate().x(yoursFlipButton.getX() - textOffset)
            .y(yoursFlipButton.getY() - textOffset).scaleX(scaleX).scaleY(scaleX)
            .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300l);
    AppUtils.setAnimationEndAction(dotAnimation, new RevealRunnable(this), this);
  }

  /**
   * Vibrates for half a second, then replays the alert sound on the one shared MediaPlayer.
   */
  final void playAlertFeedback() {
    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    // vibrate for 500 milliseconds
    vibrator.vibrate(500l);
    try {
      // reset, setDataSource, prepare, start is the order MediaPlayer's state machine needs to
      // reuse a player. prepare blocks until the sound is ready, and only IOException is caught.
      soundPlayer.reset();
      soundPlayer.setVolume(1F, 1F);
      soundPlayer.setDataSource(this, AppUtils.getAlertSoundUri(this));
      soundPlayer.prepare();
      soundPlayer.start();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Guards startPulse so a pulse is scheduled at most once until cancelPulse clears it.
   */
  boolean pulsing = false;
  Runnable pulseRunnable;

  private void startPulse() {
    // No pulse while the select flip button is not VISIBLE, which onCreate ensures when PingCache
    // has no events.
    if (!pulsing && selectFlipButton.getVisibility() == View.VISIBLE) {
      pulsing = true;

      // If the ping list is visible, pulsing still becomes true but nothing is posted, so later
      // startPulse calls do nothing until cancelPulse.
      if (!isPingListVisible()) {
        pulseRunnable = new EventsCheckRunnable(this);
        pulseController.setCallback(new ScheduleHideCallback(this));
        // The ripple callback is set first; EventsCheckRunnable then starts 200 ms later.
        handler.postDelayed(pulseRunnable, 200);
      }
    }
  }

  /**
   * Passing true re-attaches the trigger adapter to the select list; false only switches
   * visibility, keyboard and focus.
   */
  public void showSelectList(boolean searchCleared) {
    searchVisible = false;
    if (searchCleared) {
      selectPingsList.setAdapter(selectPingsAdapter);
    }
    selectPingsList.setVisibility(View.VISIBLE);
    searchResultsList.setVisibility(View.GONE);
    emptySearchView.setVisibility(View.GONE);
    AppUtils.hideKeyboard(searchBox);
    searchBox.clearFocus();
  }

  public boolean closeSearchIfOpen() {
    boolean closed = false;
    // A translation of exactly 0 is the fully dragged-down position that onSearchDrag reaches. In
    // that case resetSearch animates the bar away and true is returned.
    if (searchBar.getTranslationY() == 0) {
      resetSearch();
      closed = true;
    }
    return closed;
  }

  public void startFlipOnce() {
    // flipStarted is set here and nowhere else in this class, so the snapshot is taken on the
    // first call only for this activity instance.
    if (!flipStarted) {
      flipStarted = true;
      startCircleTransition();
    }
  }

  public void onSearchDrag(int nextPos) {
    // Trace: with searchTranslationY 200 and nextPos 150, the bar sits at -50 and the list at 150.
    // At nextPos 200 the bar reaches 0, the box gets focus and keyboard, and the list fades out
    // over 150 ms before SwitchViewsRunnable. Positions not beyond the bar's current translation
    // are ignored.
    int remainder = -1 * searchTranslationY + nextPos;
    if (nextPos <= searchBar.getTranslationY()) {
      return;
    }
    searchBar.setTranslationY(remainder);
    selectPings.setTranslationY(nextPos);
    if (nextPos == searchTranslationY) {
      searchBox.requestFocus();
      AppUtils.showKeyboard(searchBox);
      ViewPropertyAnimator animation =
          selectPingsList.animate().alpha(0).setDuration(150L);
      AppUtils.setAnimationEndAction(animation, new SwitchViewsRunnable(this), PingActivity.this);
    }
  }

  boolean searchVisible;
  boolean searchOpen;
  private boolean flipStarted;
  int lastDotSize;

  /**
   * Clients are passed an adapter reference when they need to do {@code notifyDataSetChanged()} and
   * things of that nature.
   */
  public EventListAdapter getYoursAdapter() {
    return yoursAdapter;
  }

  @Override
  public ViewGroup getPingContainer() {
    return pingParent;
  }

  @Override
  public boolean isPingListVisible() {
    return !showingYours;
  }

  @Override
  public boolean isLocked() {
    return paused;
  }

  /**
   * Clears searchVisible and animates the bar to minus the search offset and the trigger page back
   * to 0 over 150 ms, the resting state onSearchDrag starts from.
   */
  public void openSearch() {
    searchVisible = false;
    selectFlipButton.setVisibility(View.VISIBLE);
    int searchY = getResources().getDimensionPixelOffset(R.dimen.search_translation_y) * -1;
    searchBar.animate().translationY(searchY).setDuration(150L).start();
    selectPings.animate().translationY(0).setDuration(150L).start();
  }

  /**
   * This cleanly unsets all the things needed for a pulse to be interrupted or to finish
   */
  void cancelPulse() {
    // Resets the ripple and removes any pending EventsCheckRunnable, so a cancelled pulse cannot
    // fire later.
    pulsing = false;
    pulseController.reset();
    if (pulseRunnable != null) {
      handler.removeCallbacks(pulseRunnable);
    }
  }

  @Override
  public void onClick(View view) {
    // Any running transition, pending reveal, event animation or the paused state swallows the tap
    // entirely.
    if (paused || selectTransition.animating || yoursTransition.animating || pendingReveal
        || yoursAdapter.isAnimating()) {
      return;
    }
    // Runs before the switch, so the first accepted click of any kind, even clear-search, takes
    // the circle snapshot.
    startFlipOnce();
    switch (view.getId()) {
      case R.id.clear_search_text:
        resetSearch();
        break;
      case R.id.ping_item_select:
      case R.id.dot_alpha_2:
      case R.id.dot_alpha_3:
      case R.id.floating_tap_target_select:
        // Only GONE blocks this case; an INVISIBLE flip button, as set in onCreate with no events,
        // still opens the trigger page.
        if (selectFlipButton.getVisibility() != View.GONE) {
          Analytics.getInstance(this).trackEventWithProperty(
              "Opened Triggers", "DraggedOpen", "false");
          cancelPulse();
          selectFlipButton.clearAnimation();
          // Forcing the spring to rest at 0 before targeting 1 makes the transition listener see a
          // full 0 to 1 run, even if the spring last ended at 1.
          selectSpring.setCurrentValue(0.0).setAtRest();
          selectSpring.setEndValue(1);
          // Sends a mark-read with true, requests status and cancels every notification this app
          // posted.
          subscriptionManager.sendMarkRead(true);
          subscriptionManager.requestStatus();
          notificationManager.cancelAll();
        }
        break;
      case R.id.floating_tap_target_yours:
        Analytics.getInstance(this).trackEventWithProperty(
            "Opened Pings", "DraggedOpen", "false");
        yoursFlipButton.clearAnimation();
        // Same restart from rest as the select spring; the event list is then refreshed and every
        // cached event marked read.
        yoursSpring.setCurrentValue(0.0).setAtRest();
        yoursSpring.setEndValue(1);
        subscriptionManager.requestStatus();
        markAllRead();
        break;
    }
  }

  /**
   * Order: hide the bar, clear the text, reset the select list offset and re-attach its adapter.
   * Then empty the cached search results and notify, so the search adapter reports zero rows.
   */
  private void resetSearch() {
    openSearch();
    searchBox.setText("");
    selectPingsList.resetOffset();
    showSelectList(true);
    PingCache.sTriggerSearchResultsList.clear();
    searchAdapter.notifyDataSetChanged();
  }

  private void markAllRead() {
    // The adapter refresh comes before the cached read flags change.
    yoursAdapter.refresh();
    PingCache.markAllPingsRead();
  }

  @Override
  @SuppressLint("CommitPrefEdits")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Initializes app-wide state before any view, cache or controller below is touched.
    AppInitializer.initialize(this);
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    Logger.verbose("DAFUQ", "ONCRETEA? ");
    openedFromNotification = false;
    Intent intent = getIntent();
    if (intent != null) {
      String action = intent.getAction();
      // A notification launch remembers its ping id; onResume reports it once.
      if ("action_go_to_event".equals(action)) {
        openedFromNotification = true;
        Bundle extras = intent.getExtras();
        if (extras != null) {
          notificationPingId = extras.getString("e_ping_id");
        }
      }
    }
    setContentView(R.layout.ping_infinite_ui);
    notificationManager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // first, we grab references to the views
    searchBar = findViewById(R.id.search_view);
    clearSearchButton = findViewById(R.id.clear_search_text);
    emptySearchView = findViewById(R.id.empty_search_results_view);
    clearSearchButton.setOnClickListener(this);
    pingParent = (RelativeLayout) findViewById(R.id.ping_parent);
    progressDot = findViewById(R.id.select_progress_dot);
    screenWidth = AppUtils.getScreenWidth(this);
    screenHeight = AppUtils.getScreenHeight(this);
    selectPings = findViewById(R.id.select_pings);
    yoursPings = (FrameLayout) findViewById(R.id.your_pings);
    selectFlipButton = findViewById(R.id.select_flip_button);
    // INVISIBLE keeps the button's layout space; with no events, startPulse will not pulse it.
    if (!PingCache.hasAnyEvents()) {
      selectFlipButton.setVisibility(View.INVISIBLE);
    } else {
      selectFlipButton.setVisibility(View.VISIBLE);
    }
    dotAlpha2View = findViewById(R.id.dot_alpha_2);
    dotAlpha3View = findViewById(R.id.dot_alpha_3);
    yoursFlipButton = findViewById(R.id.yours_flip_button);
    floatingTapSelect = findViewById(R.id.floating_tap_target_select);
    floatingTapYours = findViewById(R.id.floating_tap_target_yours);
    floatingTapSelect.setOnClickListener(this);
    floatingTapYours.setOnClickListener(this);
    dotAlpha2View.setOnClickListener(PingActivity.this);
    dotAlpha3View.setOnClickListener(PingActivity.this);
    selectFlipButton.setOnClickListener(PingActivity.this);
    pulseController = new RippleAnimation(dotAlpha2View, dotAlpha3View);
    // second, the ListViews have some logic attached in the form of
    // listeners
    selectPingsList = (SearchableListView) findViewById(R.id.select_pings_list);
    searchResultsList = (SearchableListView) findViewById(R.id.search_results_list);
    selectPingsList.setOnScrollListener(this);
    searchResultsList.setOnScrollListener(this);
    yoursPingsList = (SwipeableListView) findViewById(R.id.yours_pings_list);
    // Long press and tap on an event row go to the listeners created at field initialization.
    yoursPingsList.setLongClickable(true);
    yoursPingsList.setOnItemLongClickListener(mPingLongClickListener);
    yoursPingsList.setOnItemClickListener(mPingItemClickListener);
    // third, the adapters are attached
    selectPingsAdapter = new TriggerListAdapter(this, selectPingsList);
    yoursAdapter = new EventListAdapter(this, yoursPingsList, this);
    searchAdapter = new TriggerSearchAdapter(this, searchResultsList);
    // Headers are inflated against their list for layout params but not attached, and are added as
    // non-selectable. They are added before setAdapter, which older ListView versions require, and
    // shift positions by one, which getVisibleChild subtracts.
    View header = getLayoutInflater().inflate(R.layout.list_header, selectPingsList, false);
    View yoursHeader = getLayoutInflater().inflate(R.layout.list_header, yoursPingsList, false);
    selectPingsList.addHeaderView(header, null, false);
    yoursPingsList.addHeaderView(yoursHeader, null, false);
    selectPingsList.setAdapter(selectPingsAdapter);
    yoursPingsList.setAdapter(yoursAdapter);
    searchResultsList.setAdapter(searchAdapter);
    // fourth, we grab references to the resources
    pingButtonText = getString(R.string.ping_button_text);
    // The two listeners take the same views in swapped order, one per direction of the flip.
    selectTransition =
        new ExpandSpringListener(this, selectPings, yoursPings,
            selectFlipButton, yoursFlipButton
        );
    yoursTransition =
        new ExpandSpringListener(this, yoursPings, selectPings,
            yoursFlipButton, selectFlipButton
        );
    // fifth, the springs are created and configured
    selectSpring = springSystem.createSpring();
    // Both flip springs use tension 40, friction 4 and overshoot clamping, so they stop at the end
    // value instead of bouncing past it; dragSpring uses friction 10.
    selectSpring.setVelocity(0.0001);
    selectSpring.setSpringConfig(new SpringConfig(40d, 4));
    selectSpring.setOvershootClampingEnabled(true);
    yoursSpring = springSystem.createSpring();
    yoursSpring.setVelocity(0.0001);
    yoursSpring.setSpringConfig(new SpringConfig(40d, 4));
    yoursSpring.setOvershootClampingEnabled(true);
    dragSpring = springSystem.createSpring();
    dragSpring.setOvershootClampingEnabled(true);
    dragSpring.setSpringConfig(new SpringConfig(40d, 10));
    // Unlike the flip spring listeners, this one is never removed in onPause.
    dragSpring.addListener(new ActivitySpringListener(this));
    fadeSpring = springSystem.createSpring();
    scaleSpring = springSystem.createSpring();
    // sixth, so much miscellaneous
    localDataListener = new PingActivityListener(this);
    subscriptionManager = AppController.getInstance(this);
    receiver = new InAppBroadcastReceiver(this);
    pingEventListener = new PingErrorCallback(this);
    // May be null if the asset cannot be read or decoded.
    gradientLine = loadGradientLine(this);
    // seventh, the remaining views are set up
    searchBox = (EditText) findViewById(R.id.search_box);
    searchBox.addTextChangedListener(searchTextWatcher);
    // Needs dragSpring and its listener from above, since it sets dragSpring's end value.
    revealProgressDot(false);
    temporaryImageView = (ImageView) findViewById(R.id.temporary_image_view);

    // Fills the two adapters asynchronously from the same keys, events and triggers, that onPause
    // saves the PingCache lists under.
    DiskPersistence.loadAsync(this, yoursAdapter, new EventTypeToken(this), "events");
    DiskPersistence.loadAsync(this, selectPingsAdapter, new TriggerTypeToken(this),
        "triggers");

    // E.g. a 1080 px wide screen gives 378 px.
    dotRadius = (int) (0.35F * screenWidth);
    // 9 dp in pixels; also the flip circle's starting diameter.
    dotSize = AppUtils.dpToPx(this, 9);
    soundPlayer = new MediaPlayer();
    searchTranslationY =
        getResources().getDimensionPixelOffset(R.dimen.search_translation_y);
    // Set only after all setup above has run.
    initialized = true;
    setRandomSearchHint();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    if (intent != null) {
      String action = intent.getAction();
      // Re-entry from a notification shows the events page directly and sets showingYours false,
      // so isPingListVisible() becomes true. openedFromNotification is not set on this path, so
      // onResume logs a plain session start.
      if ("action_go_to_event".equals(action)) {
        // transition to events page
        selectPings.setVisibility(View.GONE);
        yoursPings.setVisibility(View.VISIBLE);
        yoursFlipButton.setVisibility(View.VISIBLE);
        initialized = false;
        showingYours = false;
        yoursAdapter.notifyDataSetChanged();
      }
    }
    super.onNewIntent(intent);
  }

  @Override
  protected void onPause() {
    // Mirrors onResume. Listeners and receiver come off, pref_app_running becomes false, and both
    // PingCache lists are written under the keys onCreate loads.
    Analytics.getInstance(this).trackEvent("Session End");
    PingCache.unregisterLocalDataUpdatesListener(localDataListener);
    subscriptionManager.removeResponseListener(pingEventListener);
    subscriptionManager.sendAppEvent(PingApi.ClientEvent.APP_BACKGROUNDED);
    // If the list is showing when the app leaves, every event counts as read.
    if (isPingListVisible()) {
      markAllRead();
    }
    selectSpring.removeAllListeners();
    yoursSpring.removeAllListeners();
    prefs.edit().putBoolean("pref_app_running", false).apply();
    DiskPersistence.saveToDisk(PingCache.sEventsList, this, "events");
    DiskPersistence.saveToDisk(PingCache.sTriggersList, this, "triggers");
    unregisterReceiver(receiver);
    // Blocks clicks until onResume clears it.
    paused = true;
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The player cannot be used after release, and it is released only here.
    soundPlayer.release();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (getIntent() != null) {
      getIntent().getAction();
    }
    // The listeners and receiver attached here are the ones onPause removes, keeping each resume
    // and pause pair balanced.
    subscriptionManager.addResponseListener(pingEventListener);
    AppEventsLogger.activateApp(PingActivity.this, AppIdProvider.getAppId(this));
    IntentFilter filter = new IntentFilter();
    filter.addAction(PingGcmIntentService.BROADCAST_NOTIF);
    registerReceiver(receiver, filter);
    prefs.edit().putBoolean("pref_app_running", true).apply();
    selectSpring.addListener(selectTransition);
    yoursSpring.addListener(yoursTransition);
    PingCache.registerLocalDataUpdatesListener(localDataListener);
    // Tells the controller whether the ping list is visible at resume.
    subscriptionManager.sendMarkRead(isPingListVisible());
    // May schedule a pulse, subject to startPulse's conditions.
    startPulse();
    paused = false;
    // A notification launch is reported with its ping id twice: once as an activation with both
    // browser flags false, and once as the session start.
    if (openedFromNotification) {
      HashMap<String, Object> props = new HashMap<String, Object>(3);
      props.put("WebviewOpened", false);
      props.put("BrowserOpened", false);
      props.put("PingId", notificationPingId);
      Analytics.getInstance(this).trackEventWithProperties(
          "App Activated With Notification", props);
      Analytics.getInstance(this).trackEventWithProperty("Session Start",
          "PingId", notificationPingId);
    } else {
      Analytics.getInstance(this).trackEvent("Session Start");
    }
    // Cleared so later resumes report a plain session start.
    openedFromNotification = false;
  }

  @Override
  public void onScrollStateChanged(AbsListView absListView, int dragState) {
    // nothing to see here
  }

  /**
   * Each visible list item has to update its own distinct gradient colored graphics on scroll.
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    // firstVisibleItem counts header rows; getVisibleChild converts each position, and a null for
    // an off-range child is passed to refreshAnimation unchanged.
    switch (view.getId()) {
      case R.id.search_results_list:
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; ++i) {
          View child = getVisibleChild(i, searchResultsList);
          searchAdapter.refreshAnimation(child, i);
        }
        break;
      case R.id.select_pings_list:
        for (int
            i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; ++i) {
          View child = getVisibleChild(i, selectPingsList);
          selectPingsAdapter.refreshAnimation(child, i);
        }
        break;
      default:
        break;
    }
  }
}
