/*
 * Home screen that fetches one home payload from the REST API and fills five horizontal wallpaper
 * rows, a category list and a set of tag buttons from it. onCreate wires the views, then
 * requestAction shows a shimmer placeholder and, after a one-second delay, enqueues the request;
 * success flows into displayHomeData, failure into onFailRequest and an error panel with a retry
 * button. A bottom-sheet menu is toggled by the floating button, and its expanded state lives in
 * is_menu_show, which hideSheetMenu reads from several places. Navigation handlers open other
 * screens and often request a Facebook interstitial, while AdMob banner and interstitial ads are
 * prepared on create and requested again a minute after an interstitial closes. Back needs two
 * presses within two seconds to finish.
 */
package com.talreza.design;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.talreza.design.adapter.AdapterFeaturedCategory;
import com.talreza.design.adapter.AdapterFeaturedWallpaper;
import com.talreza.design.connection.RestAdapter;
import com.talreza.design.connection.response.ResponseHome;
import com.talreza.design.data.Constant;
import com.talreza.design.data.GDPR;
import com.talreza.design.data.SharedPref;
import com.talreza.design.data.ThisApplication;
import com.talreza.design.model.Category;
import com.talreza.design.model.SearchFilter;
import com.talreza.design.model.Tag;
import com.talreza.design.model.Type;
import com.talreza.design.model.Wallpaper;
import com.talreza.design.room.AppDatabase;
import com.talreza.design.room.DAO;
import com.talreza.design.utils.NetworkCheck;
import com.talreza.design.utils.StartSnapHelper;
import com.talreza.design.utils.Tools;

import java.util.Arrays;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMain extends AppCompatActivity {

    /**
     * Set true in onStart and cleared only in onDestroy, so it stays true while the activity is
     * stopped but not destroyed; package-private so other classes in this package can read it.
     */
    static boolean active = false;
    private View parent_view;
    private SwipeRefreshLayout swipe_refresh;
    /**
     * The in-flight home request, replaced on each requestHomeAPI run and kept so onDestroy can
     * cancel it.
     */
    private Call<ResponseHome> callbackCall = null;
    private View lyt_main_content;
    private ShimmerFrameLayout shimmer_layout;
    private FloatingActionButton fab;
    private FlexboxLayout tags_flex_box;

    private RecyclerView recycler_view_featured, recycler_view_popular, recycler_view_rated, recycler_view_recent, recycler_view_shuffle;
    private AdapterFeaturedWallpaper adapterFeatured, adapterPopular, adapterRated, adapterRecent, adapterShuffle;

    private AdapterFeaturedCategory adapterCategory;

    // for bottom sheet
    private BottomSheetBehavior btmSheetBehavior;
    /**
     * Mirrors whether the bottom sheet is expanded; only the sheet callback writes it, and the fab
     * click and hideSheetMenu read it.
     */
    private boolean is_menu_show = false;

    private View notif_badge;
    /**
     * Starts at -1 so the first onResume comparison differs from any non-negative unread count and
     * rebuilds the menu once.
     */
    private int notification_count = -1;

    private SharedPref sharedPref;
    private final String TAG = ActivityMain.class.getSimpleName();

    private DAO dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fetched here because onResume, which always follows onCreate, queries it for the unread
        // count.
        dao = AppDatabase.getDb(this).getDAO();
        sharedPref = new SharedPref(this);

        // Must run after setContentView, since it looks up banner_container in the inflated
        // layout.
        facebookBanner();

        initToolbar();
        initComponent();
        requestAction();

        prepareAds();
        Tools.RTLMode(getWindow());

        ThisApplication.getInstance().saveCustomLogEvent("OPEN_MAIN");

    }

    private InterstitialAd fbInterstitialAd;

    private AdView fbAdView;

    /**
     * Each call makes a fresh interstitial and shows it from onAdLoaded, so the ad appears as soon
     * as loading finishes rather than at a chosen moment.
     */
    private void facebookAds() {
        Toast.makeText(this, "Loading Ad...", Toast.LENGTH_SHORT).show();
        // A new interstitial is created on every call, replacing the previous one, which is destroyed.
        if (fbInterstitialAd != null) fbInterstitialAd.destroy();
        fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // The listener is attached before loading so the load result, including errors, reaches
        // it.
        fbInterstitialAd.loadAd();
    }

    /**
     * Creates a 90-dp-high Facebook banner, puts it in banner_container and loads it once;
     * onDestroy destroys it.
     */
    private void facebookBanner() {
        // Instantiate an AdView view
        fbAdView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);

// Find the Ad Container
        LinearLayout fbAdContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        fbAdContainer.addView(fbAdView);

// Request an ad
        fbAdView.loadAd();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared so the toolbar shows no text.
        getSupportActionBar().setTitle(null);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        fab = findViewById(R.id.fab);
        parent_view = findViewById(R.id.lyt_parent);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        shimmer_layout = findViewById(R.id.shimmer_home);
        lyt_main_content = findViewById(R.id.lyt_home_content);
        tags_flex_box = findViewById(R.id.tags_flex_box);

        // on scroll hide toggle fab
        NestedScrollView nested = findViewById(R.id.nested_scrollview);
        // The cast picks NestedScrollView's own listener type, because View declares a
        // setOnScrollChangeListener with a different interface. Scrolling up brings the FAB back,
        // scrolling down hides it, and equal positions change nothing.
        nested.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY < oldScrollY) {
                animateFab(false);
            }
            if (scrollY > oldScrollY) {
                animateFab(true);
            }
        });

        // Pull-to-refresh reruns the whole cycle: hide the error panel, show the shimmer, wait,
        // request.
        swipe_refresh.setOnRefreshListener(this::requestAction);

        recycler_view_featured = findViewById(R.id.recycler_view_featured);
        recycler_view_featured.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterFeatured = new AdapterFeaturedWallpaper(this, false);
        recycler_view_featured.setAdapter(adapterFeatured);
        // Clears any fling listener first, because attaching a SnapHelper to a RecyclerView that
        // already has one throws IllegalStateException.
        recycler_view_featured.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_featured);
        // Every wallpaper row opens the details screen by the tapped item's id with the same false
        // flag.
        adapterFeatured.setOnItemClickListener((v, obj, position) -> {
            ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
        });

        adapterCategory = new AdapterFeaturedCategory(this);
        RecyclerView recycler_view_category = findViewById(R.id.recycler_category);
        recycler_view_category.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_category.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView handles scrolling for this list.
        recycler_view_category.setNestedScrollingEnabled(false);
        recycler_view_category.setAdapter(adapterCategory);
        adapterCategory.setOnItemClickListener((view, obj, position) -> {
            // The search title is the category hint string followed by the category name, e.g. the
            // hint plus "Nature".
            SearchFilter filter = new SearchFilter(obj);
            ActivitySearch.navigate(ActivityMain.this, filter, getString(R.string.hint_category) + obj.name);
        });

        // The popular, rated, recent and shuffle rows repeat the featured setup, differing only in
        // the adapter flag, which is true here.
        recycler_view_popular = findViewById(R.id.recycler_view_popular);
        recycler_view_popular.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterPopular = new AdapterFeaturedWallpaper(this, true);
        recycler_view_popular.setAdapter(adapterPopular);
        recycler_view_popular.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_popular);
        adapterPopular.setOnItemClickListener((v, obj, position) -> {
            ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
        });

        recycler_view_rated = findViewById(R.id.recycler_view_rated);
        recycler_view_rated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterRated = new AdapterFeaturedWallpaper(this, true);
        recycler_view_rated.setAdapter(adapterRated);
        recycler_view_rated.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_rated);
        adapterRated.setOnItemClickListener((v, obj, position) -> {
            ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
        });

        recycler_view_recent = findViewById(R.id.recycler_view_recent);
        recycler_view_recent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterRecent = new AdapterFeaturedWallpaper(this, true);
        recycler_view_recent.setAdapter(adapterRecent);
        recycler_view_recent.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_recent);
        adapterRecent.setOnItemClickListener((v, obj, position) -> {
            ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
        });

        recycler_view_shuffle = findViewById(R.id.recycler_view_shuffle);
        recycler_view_shuffle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterShuffle = new AdapterFeaturedWallpaper(this, true);
        recycler_view_shuffle.setAdapter(adapterShuffle);
        recycler_view_shuffle.setOnFlingListener(null);
        new StartSnapHelper().attachToRecyclerView(recycler_view_shuffle);
        adapterShuffle.setOnItemClickListener((v, obj, position) -> {
            ActivityWallpaperDetails.navigate(ActivityMain.this, obj.id, false);
        });

        fab.setOnClickListener(v -> {
            // Collapses the sheet if it is shown, otherwise expands it; is_menu_show itself
            // changes later, in the sheet callback, not here.
            int state = is_menu_show ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED;
            btmSheetBehavior.setState(state);
            // Also shows the AdMob interstitial, but only if one has finished loading.
            showInterstitial();
        });

        LinearLayout lytBottomSheet = findViewById(R.id.bottom_sheet);
        btmSheetBehavior = BottomSheetBehavior.from(lytBottomSheet);
        // Starts collapsed so the sheet agrees with is_menu_show's initial false.
        btmSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        btmSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                // Only STATE_EXPANDED counts as shown; dragging, settling and collapsed all set it
                // false and switch the icon back to the menu icon.
                is_menu_show = newState == BottomSheetBehavior.STATE_EXPANDED;
                fab.setImageResource(is_menu_show ? R.drawable.ic_close : R.drawable.ic_menu);
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });


        findViewById(R.id.main_logo).setOnClickListener(view -> Tools.showDialogAbout(ActivityMain.this));
    }

    /**
     * Featured is the one shortcut that does not request a Facebook interstitial.
     */
    public void onShortcutClick(View v) {
        switch(v.getId()) {
            case R.id.shortcut_popular:
                ActivityTab.navigate(ActivityMain.this, Type.POPULAR);
                facebookAds();
                break;
            case R.id.shortcut_rated:
                ActivityTab.navigate(ActivityMain.this, Type.RATED);
                facebookAds();
                break;
            case R.id.shortcut_recent:
                ActivityTab.navigate(ActivityMain.this, Type.RECENT);
                facebookAds();
                break;
            case R.id.shortcut_shuffle:
                // The application seed is refreshed before the shuffle tab opens, here and in
                // onMoreClick alike.
                ThisApplication.getInstance().refreshSeed();
                ActivityTab.navigate(ActivityMain.this, Type.SHUFFLE);
                facebookAds();
                break;
            case R.id.shortcut_featured:
                ActivityTab.navigate(ActivityMain.this, Type.FEATURED);
                break;
        }
    }

    /**
     * Unlike onShortcutClick, this requests a Facebook interstitial after every click, even for an
     * id that matches no case.
     */
    public void onMoreClick(View v) {
        switch(v.getId()) {
            case R.id.btn_more_category:
                ActivityCategory.navigate(this);
                break;
            case R.id.btn_more_tags:
                ActivityTags.navigate(ActivityMain.this);
                break;
            case R.id.btn_more_popular:
                ActivityTab.navigate(this, Type.POPULAR);
                break;
            case R.id.btn_more_rated:
                ActivityTab.navigate(this, Type.RATED);
                break;
            case R.id.btn_more_recent:
                ActivityTab.navigate(this, Type.RECENT);
                break;
            case R.id.btn_more_shuffle:
                ThisApplication.getInstance().refreshSeed();
                ActivityTab.navigate(this, Type.SHUFFLE);
                break;
            case R.id.btn_more_featured:
                ActivityTab.navigate(this, Type.FEATURED);
                break;
        }
        facebookAds();
    }

    /**
     * Makes the content visible, gives each adapter its list from the response, rebuilds the tag
     * buttons and stores the category and tag lists on the application instance.
     */
    private void displayHomeData(ResponseHome response) {
        lyt_main_content.setVisibility(View.VISIBLE);

        adapterFeatured.setItems(response.featured);
        adapterCategory.setItems(response.category);
        adapterPopular.setItems(response.popular);
        adapterRated.setItems(response.rated);
        adapterRecent.setItems(response.recent);
        adapterShuffle.setItems(response.shuffle);

        recycler_view_featured.setAdapter(adapterFeatured);
        recycler_view_popular.setAdapter(adapterPopular);
        recycler_view_rated.setAdapter(adapterRated);
        recycler_view_recent.setAdapter(adapterRecent);
        recycler_view_shuffle.setAdapter(adapterShuffle);

        // Cleared first so a refresh replaces the tag buttons instead of appending a second set.
        tags_flex_box.removeAllViews();

        for (Tag tag : response.tag){
            // The borderless style is applied both through the theme wrapper and as the default
            // style argument.
            Button b = new Button(new ContextThemeWrapper(this, R.style.Widget_AppCompat_Button_Borderless), null, R.style.Widget_AppCompat_Button_Borderless);
            Tools.stylingTagButton(this, b, tag);
            b.setOnClickListener(v -> {
                // Relies on the view's tag holding a Tag, which Tools.stylingTagButton is given
                // along with the button; the cast fails if the tag holds anything else.
                Tag obj = (Tag) v.getTag();
                // The filter holds a one-element set containing just the tapped tag.
                SearchFilter filter = new SearchFilter(new HashSet<Tag>(Arrays.asList(obj)));
                ActivitySearch.navigate(ActivityMain.this, filter, getString(R.string.hint_tag) + obj.name);
            });
            tags_flex_box.addView(b);
        }

        ThisApplication.getInstance().setFeaturedCategory(response.category);
        ThisApplication.getInstance().setFeaturedTags(response.tag);
    }

    /**
     *
     * Main Action
     *
     */
    private void requestAction() {
        // Hides the error panel with an empty message, starts the progress state, then waits 1 *
        // 1000 = 1000 ms before calling the API.
        this.showFailedView(false, "", R.drawable.img_failed);
        swipeProgress(true);
        new Handler().postDelayed(this::requestHomeAPI, 1 * 1000);
    }

    private void requestHomeAPI() {
        // The delayed callback can fire after the activity is gone; this guard skips the request
        // then.
        if (isDestroyed()) return;
        callbackCall = RestAdapter.createAPI().getHome();
        callbackCall.enqueue(new Callback<ResponseHome>() {
            @Override
            public void onResponse(Call<ResponseHome> call, Response<ResponseHome> response) {
                ResponseHome resp = response.body();
                // Success needs a non-null body whose status equals "success"; a null body or any
                // other status goes to onFailRequest.
                if (resp != null && resp.status.equals("success")) {
                    displayHomeData(resp);
                    // Content is shown by displayHomeData before the shimmer is stopped here.
                    swipeProgress(false);
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<ResponseHome> call, Throwable t) {
                Log.e("onFailure", String.valueOf(t.getMessage()));
                // Calls cancelled by onDestroy do not show the error panel.
                if (!call.isCanceled()) {
                    onFailRequest();
                }
            }

        });
    }

    private void onFailRequest() {
        swipeProgress(false);
        // The connectivity check only picks which message and icon the error panel shows.
        if (NetworkCheck.isConnect(this)) {
            showFailedView(true, getString(R.string.failed_text), R.drawable.img_failed);
        } else {
            showFailedView(true, getString(R.string.no_internet_text), R.drawable.img_no_internet);
        }
    }

    /**
     * Icon and message are set even when hiding, and the retry listener is reattached on every
     * call.
     */
    private void showFailedView(boolean show, String message, int icon) {
        View lyt_failed = findViewById(R.id.lyt_failed);
        ((ImageView) findViewById(R.id.failed_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
        if (show) {
            lyt_failed.setVisibility(View.VISIBLE);
            hideSheetMenu();
        } else {
            lyt_failed.setVisibility(View.GONE);
        }
        findViewById(R.id.failed_retry).setOnClickListener(v -> requestAction());
    }

    private void hideSheetMenu() {
        // Does nothing unless the sheet is currently expanded.
        if (is_menu_show) btmSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Hiding stops the refresh spinner and shimmer but leaves the main content's visibility as it
     * was, so after a failure the content stays invisible behind the error panel.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipe_refresh.setRefreshing(show);
            shimmer_layout.setVisibility(View.GONE);
            shimmer_layout.stopShimmer();
            return;
        }
        hideSheetMenu();
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmer();
        // INVISIBLE rather than GONE keeps the content's layout space while the shimmer shows.
        lyt_main_content.setVisibility(View.INVISIBLE);
        // Posted to the view's queue rather than called directly, deferring the spinner until
        // pending layout work has run.
        swipe_refresh.post(() -> swipe_refresh.setRefreshing(show));
    }

    /**
     * The state the FAB was last animated toward, used to drop repeated requests.
     */
    boolean isFabHide = false;

    private void animateFab(final boolean hide) {
        // Returns early when the FAB is already in the requested state, so a stream of scroll
        // events does not restart the animation.
        if (isFabHide && hide || !isFabHide && !hide) return;
        isFabHide = hide;
        if (isFabHide) hideSheetMenu();
        // Hiding moves the FAB down by twice its height, e.g. a 56 px button moves 112 px; showing
        // returns it to 0.
        int moveY = hide ? (2 * fab.getHeight()) : 0;
        fab.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    /**
     * Handles the bottom-sheet menu items; only category, favorite and download also request a
     * Facebook interstitial.
     */
    public void homeMenuClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_category:
                ActivityCategory.navigate(this);
                facebookAds();
                break;
            case R.id.lyt_search:
                // Search opens with no filter and no title.
                ActivitySearch.navigate(this, null, null);
                break;
            case R.id.lyt_tags:
                ActivityTags.navigate(ActivityMain.this);
                break;
            case R.id.lyt_favorite:
                ActivityFavorite.navigate(this);
                facebookAds();
                break;
            case R.id.lyt_download:
                ActivityDownload.navigate(this);
                facebookAds();
                break;
            case R.id.lyt_notification:
                ActivityNotification.navigate(this);
                break;
            case R.id.lyt_setting:
                ActivitySettings.navigate(this);
                break;
            case R.id.lyt_more_app:
                Tools.openInAppBrowser(ActivityMain.this, Constant.MORE_APP_URL, false);
                break;
            case R.id.lyt_about:
                Tools.showDialogAbout(ActivityMain.this);
                break;
        }
    }

    /**
     * Runs again after invalidateOptionsMenu in onResume, which looks up notif_badge anew and
     * reapplies its visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        Tools.changeMenuIconColor(menu, getResources().getColor(R.color.colorAccent));

        final MenuItem menuItem = menu.findItem(R.id.action_notification);

        View actionView = MenuItemCompat.getActionView(menuItem);
        notif_badge = actionView.findViewById(R.id.notif_badge);

        setupBadge();

        // A custom action view takes the clicks itself, so the click is forwarded to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        return true;
    }

    private void setupBadge() {
        if (notif_badge == null) return;

        // Only an exact 0 hides the badge; the initial -1 and any positive count show it.
        if (notification_count == 0) {
            notif_badge.setVisibility(View.GONE);
        } else {
            notif_badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            ActivitySearch.navigate(this, null, null);
        } else if (id == R.id.action_notification) {
            ActivityNotification.navigate(this);
        }
        // Handled items still fall through to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // get unread notification count
        int unreadCount = dao.getNotificationUnreadCount();
        // The menu is rebuilt only when the unread count differs from the last value seen.
        if (unreadCount != notification_count) {
            // has new notification
            notification_count = unreadCount;
            invalidateOptionsMenu();
        }

        // mAdView stays null when prepareAds returned early for lack of network.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Updates consent status first; offline, it returns before touching any AdMob ad. Otherwise it
     * replaces the banner, destroying the old one and clearing its container, and creates a new
     * interstitial. Both use unit ids from SharedPref and requests carrying the GDPR extras
     * bundle.
     */
    private void prepareAds() {
        GDPR.updateConsentStatus(this);

        if (!NetworkCheck.isConnect(getApplicationContext())) return;

        // banner ads
        LinearLayout adContainer = findViewById(R.id.ad_container);
        if (mAdView != null) mAdView.destroy();
        adContainer.removeAllViews();
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(sharedPref.getBannerUnitId());
        adContainer.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(this))
                .build();
        mAdView.loadAd(adRequest);

        // interstitial ads
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(sharedPref.getInterstitialUnitId());
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(this))
                .build();
        mInterstitialAd.loadAd(interstitialAdRequest);

        // Sixty seconds (60 * 1000 ms) after an interstitial closes, prepareAds runs again,
        // reloading both the banner and the interstitial, unless the activity is destroyed by
        // then.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // request new interstitial ad
                        if (!isDestroyed()) prepareAds();
                    }
                }, 60 * 1000);
                super.onAdClosed();
            }
        });
    }

    /**
     * Does nothing until an interstitial exists and has loaded, so an early fab tap shows no ad.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner to match the resume call in onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityMain.active = true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes onFailure see isCanceled, so no error panel is shown for this request.
        if (callbackCall != null) callbackCall.cancel();
        if (fbInterstitialAd != null) fbInterstitialAd.destroy();
        // No null check here because facebookBanner always creates fbAdView in onCreate.
        fbAdView.destroy();
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
        ActivityMain.active = false;
    }

    /**
     * Zero makes the first back press always show the toast, since the current time minus 0
     * exceeds 2000 ms.
     */
    private long exitTime = 0;

    public void doExitApp() {
        // Example: a press at 10 000 ms shows the toast and records the time; another at 11 500 ms
        // (1500 ≤ 2000) finishes, while one at 12 500 ms (2500 > 2000) shows the toast again and
        // resets the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the bottom sheet or finishes directly; only
        // doExitApp decides.
        doExitApp();
    }

}
