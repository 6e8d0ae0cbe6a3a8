/*
 * Robolectric tests for the launcher screen, with a MockWebServer serving the home answer. setUp
 * points Constant.WEB_URL at the server. Each test queues answers, starts the app through
 * StartApp.launch and waits with StartApp.settle. Results are read back as flattened list texts
 * from lists(), and started screens from tap() and opened(), which build the next screen and read
 * its title. Tests also check toasts, dialogs, the bottom sheet and the ad containers.
 */
package com.talreza.design;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talreza.design.data.Constant;
import com.talreza.design.data.GDPR;
import com.talreza.design.data.ThisApplication;
import com.talreza.design.model.SearchFilter;
import com.talreza.design.model.Type;
import com.talreza.design.room.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * Home answer with one wallpaper in each of the five rows (ids 1 to 5), one category (id 7)
     * and two tags (ids 8 and 9). It is written with single quotes, which are then replaced by
     * double quotes to make JSON.
     */
    private static final String HOME = ("{'status':'success','featured':[{'id':1,'name':'Sea'}],'popular':[{'id':2,'name':'Hill'}],"
            + "'rated':[{'id':3,'name':'Sky'}],'recent':[{'id':4,'name':'Sand'}],'shuffle':[{'id':5,'name':'Snow'}],"
            + "'category':[{'id':7,'name':'Nature'}],'tag':[{'id':8,'name':'blue'},{'id':9,'name':'red'}]}").replace('\'', '"');
    /**
     * What lists() returns for HOME: each item's text and a space, with each list closed by '|' in
     * LISTS order, so the tag list reads "blue red |".
     */
    private static final String SHOWN = "Sea |Hill |Sky |Sand |Snow |Nature |blue red |";
    /**
     * Ordered like the keys of HOME; the first five are the wallpaper rows, whose item ids run
     * from 1 to 5.
     */
    private static final int[] LISTS = {R.id.recycler_view_featured, R.id.recycler_view_popular, R.id.recycler_view_rated,
            R.id.recycler_view_recent, R.id.recycler_view_shuffle, R.id.recycler_category, R.id.tags_flex_box};

    /**
     * JUnit makes a new test object per test, so each test gets its own server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<?> controller;
    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the app starts, because RestAdapter reads WEB_URL whenever it builds a
        // client. url("/") ends in the slash Retrofit needs in a base URL.
        Constant.WEB_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Queues the answer first, then starts the app and waits until the home request is answered
     * and laid out. The controller is kept for later lifecycle steps.
     */
    private void launch(String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        controller = StartApp.launch();
        activity = (ActivityMain) controller.get();
        StartApp.settle(activity);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * getChildAt counts only the children currently attached, so position means the n-th laid-out
     * item.
     */
    private View item(int list, int position) {
        return ((ViewGroup) view(list)).getChildAt(position);
    }

    /**
     * Every child is cast to TextView, so each item in these lists must be a TextView or a
     * subclass such as Button.
     */
    private String lists() {
        StringBuilder texts = new StringBuilder();
        for (int list : LISTS) {
            for (int i = 0; i < ((ViewGroup) view(list)).getChildCount(); i++) texts.append(((TextView) item(list, i)).getText()).append(' ');
            texts.append('|');
        }
        return texts.toString();
    }

    private String tap(View view) throws Exception {
        // Cleared first so that opened() sees only a toast raised by this click.
        ShadowToast.reset();
        view.performClick();
        return opened();
    }

    // The screen opened last and its title, "+ad" when a FB interstitial load started too.
    private String opened() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen is reported
        // once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        String ad = "Loading Ad...".equals(ShadowToast.getTextOfLatestToast()) ? " +ad" : "";
        // An intent with no component is implicit and is reported as its action and data, e.g.
        // "android.intent.action.VIEW" followed by MORE_APP_URL.
        if (next.getComponent() == null) return next.getAction() + " " + next.getData() + ad;
        // Builds the named screen from the same intent and runs it through setup, so its onCreate
        // can set the title from the extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        return screen.getClass().getSimpleName() + ": " + screen.getTitle() + ad;
    }

    private void settleAfterTap(int id) throws Exception {
        view(id).performClick();
        StartApp.settle(activity);
    }

    private void idle(int seconds) {
        // Advances the paused main looper's clock by the given seconds, running tasks posted with
        // delays that fall within that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void setOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network NetworkCheck.isConnect returns false; this is how the tests go
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launchShowsShimmerThenTheHomeLists() throws Exception {
        // Launched with no answer queued; MockWebServer holds an incoming request until a response
        // is enqueued, so the shimmer must still show.
        activity = (ActivityMain) StartApp.launch().get();
        assertEquals(View.VISIBLE, view(R.id.shimmer_home).getVisibility());
        server.enqueue(new MockResponse().setBody(HOME));
        StartApp.settle(activity);
        assertEquals(View.GONE, view(R.id.shimmer_home).getVisibility());
        // The shimmer is gone and all seven lists are filled, in LISTS order.
        assertEquals(SHOWN, lists());
        // Closed while its request is under way, the screen takes no answer.
        activity = (ActivityMain) StartApp.launch().destroy().get();
        server.enqueue(new MockResponse().setBody(HOME));
        // Real time lets the network thread finish, then idling runs any queued callback; a
        // shimmer that still shows means the answer was not applied.
        Thread.sleep(500);
        idle(1);
        assertEquals(View.VISIBLE, view(R.id.shimmer_home).getVisibility());
    }

    @Test
    public void failureShowsFailedViewByNetworkAndRetryRequestsAgain() throws Exception {
        // A status other than success must show the failed layout with the general message and
        // image.
        launch("{\"status\":\"failed\"}");
        assertFailed(R.string.failed_text, R.drawable.img_failed);
        // The retry goes to port 1 with no active network, and the failed view must then name the
        // missing connection.
        Constant.WEB_URL = "http://localhost:1/";
        setOffline();
        settleAfterTap(R.id.failed_retry);
        assertFailed(R.string.no_internet_text, R.drawable.img_no_internet);

        // Back to the server with a good answer: the retry must hide the failed layout and fill
        // the lists.
        Constant.WEB_URL = server.url("/").toString();
        server.enqueue(new MockResponse().setBody(HOME));
        settleAfterTap(R.id.failed_retry);
        assertEquals(View.GONE, view(R.id.lyt_failed).getVisibility());
        assertEquals(SHOWN, lists());
    }

    /**
     * Icons are compared by the resource id that Robolectric records when a drawable is created.
     */
    private void assertFailed(int text, int icon) {
        assertEquals(View.VISIBLE, view(R.id.lyt_failed).getVisibility());
        assertEquals(activity.getString(text), ((TextView) view(R.id.failed_message)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) view(R.id.failed_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pullToRefreshReplacesTheLists() throws Exception {
        launch(HOME);
        // The second answer renames Sea to Lake and drops the red tag.
        server.enqueue(new MockResponse().setBody(HOME.replace("Sea", "Lake").replace(",{\"id\":9,\"name\":\"red\"}", "")));
        // A pull ends in the refresh listener that the screen set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, so this reflection fails if the
        // support library renames it.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.swipe_refresh))).onRefresh();
        StartApp.settle(activity);
        // Only "blue" is left among the tags, so the refresh replaces the lists rather than adding
        // to them.
        assertEquals("Lake |Hill |Sky |Sand |Snow |Nature |blue |", lists());
    }

    @Test
    public void listItemsOpenDetailsOrFilteredSearch() throws Exception {
        launch(HOME);
        // Row n holds a single item with id n + 1, so each details screen is titled with that id.
        for (int row = 0; row < 5; row++) assertEquals("ActivityWallpaperDetails: " + (row + 1), tap(item(LISTS[row], 0)));
        item(R.id.recycler_category, 0).performClick();
        // filter() peeks at the intent without removing it, leaving it for opened().
        assertEquals(7, filter().category.id);
        // The search screen takes its title from the hint, here "Category: " followed by the name.
        assertEquals("ActivitySearch: Category: Nature", opened());
        // Position 1 in the tag box is "red", with id 9.
        item(R.id.tags_flex_box, 1).performClick();
        assertEquals(9, filter().tags.iterator().next().id);
        assertEquals("ActivitySearch: Tag: red", opened());
    }

    private SearchFilter filter() {
        return (SearchFilter) shadowOf(activity).peekNextStartedActivity().getSerializableExtra(ActivitySearch.EXTRA_FILTER);
    }

    @Test
    public void shortcutsAndMoreButtonsOpenTheirScreens() throws Exception {
        launch(HOME);
        // Both arrays follow Type's declaration order, which the assertion reads back through
        // Type.values().
        int[] shortcuts = {R.id.shortcut_popular, R.id.shortcut_rated, R.id.shortcut_recent, R.id.shortcut_shuffle, R.id.shortcut_featured};
        int[] more = {R.id.btn_more_popular, R.id.btn_more_rated, R.id.btn_more_recent, R.id.btn_more_shuffle, R.id.btn_more_featured};
        for (int i = 0; i < 5; i++) {
            for (int id : new int[]{shortcuts[i], more[i]}) {
                // Read before the tap, to see whether the tap replaced the seed.
                long seed = ThisApplication.getInstance().getSeed();
                // Every button except the featured shortcut also raises the ad-loading toast.
                assertEquals("ActivityTab: " + Type.values()[i] + (id == R.id.shortcut_featured ? "" : " +ad"), tap(view(id)));
                // Only opening SHUFFLE may change the seed.
                assertEquals(Type.values()[i] == Type.SHUFFLE, seed != ThisApplication.getInstance().getSeed());
            }
        }
        // The more buttons for categories and tags also start an ad load.
        assertEquals("ActivityCategory: Categories +ad", tap(view(R.id.btn_more_category)));
        assertEquals("ActivityTags: Tags +ad", tap(view(R.id.btn_more_tags)));
    }

    @Test
    public void bottomSheetRowsOpenTheirScreensAndAbout() throws Exception {
        launch(HOME);
        // Rows and expected screens pair by index, and "Activity" is prefixed to each expected
        // string.
        int[] rows = {R.id.lyt_category, R.id.lyt_search, R.id.lyt_tags, R.id.lyt_favorite, R.id.lyt_download,
                R.id.lyt_notification, R.id.lyt_setting};
        String[] screens = {"Category: Categories +ad", "Search: Search", "Tags: Tags", "Favorite: Favorites +ad",
                "Download: Downloads +ad", "Notification: Notifications", "Settings: Settings"};
        for (int i = 0; i < rows.length; i++) assertEquals("Activity" + screens[i], tap(view(rows[i])));
        // More apps opens an implicit VIEW intent on MORE_APP_URL.
        assertEquals("android.intent.action.VIEW " + Constant.MORE_APP_URL, tap(view(R.id.lyt_more_app)));
        // The about row and the logo both open the about dialog; each dialog is dismissed so the
        // next check reads a fresh one.
        for (int id : new int[]{R.id.lyt_about, R.id.main_logo}) {
            view(id).performClick();
            Dialog about = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.about_text), ((TextView) about.findViewById(android.R.id.message)).getText().toString());
            about.dismiss();
        }
    }

    @Test
    public void toolbarItemsOpenSearchAndNotifications() throws Exception {
        launch(HOME);
        // clickMenuItem fires the options item, while the last line taps the toolbar view that has
        // the same id.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals("ActivitySearch: Search", opened());
        shadowOf(activity).clickMenuItem(R.id.action_notification);
        assertEquals("ActivityNotification: Notifications", opened());
        assertEquals("ActivityNotification: Notifications", tap(view(R.id.action_notification)));
    }

    @Test
    public void badgeShowsWhileUnreadNotificationsExist() throws Exception {
        launch(HOME);
        assertEquals(View.GONE, view(R.id.notif_badge).getVisibility());
        for (int read : new int[]{0, 1}) {
            // Writes the row with raw SQL through Room's open helper. INSERT OR REPLACE keeps a
            // single row with id 1, first unread, then read.
            AppDatabase.getDb(activity).getOpenHelper().getWritableDatabase()
                    .execSQL("INSERT OR REPLACE INTO notification (id, read) VALUES (1, ?)", new Object[]{read});
            // The badge is checked after a pause and resume, so the screen is expected to recount
            // unread rows on resume.
            controller.pause().resume();
            idle(1);
            assertEquals(read == 0 ? View.VISIBLE : View.GONE, view(R.id.notif_badge).getVisibility());
        }
    }

    @Test
    public void fabTogglesSheetAndScrollingHidesIt() throws Exception {
        launch(HOME);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(view(R.id.bottom_sheet));
        ImageView fab = view(R.id.fab);
        // Three taps expand the sheet, collapse it, then expand it again; the fab shows the close
        // icon while expanded and the menu icon while collapsed.
        for (int state : new int[]{BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_EXPANDED}) {
            fab.performClick();
            idle(1);
            assertEquals(state, sheet.getState());
            assertEquals(state == BottomSheetBehavior.STATE_EXPANDED ? R.drawable.ic_close : R.drawable.ic_menu,
                    shadowOf(fab.getDrawable()).getCreatedFromResId());
        }
        // Scrolling down 300 px must collapse the sheet and slide the fab down by twice its
        // height; scrolling back to the top returns it to 0.
        view(R.id.nested_scrollview).scrollTo(0, 300);
        idle(1);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(2 * fab.getHeight(), fab.getTranslationY(), 0);
        view(R.id.nested_scrollview).scrollTo(0, 0);
        idle(1);
        assertEquals(0, fab.getTranslationY(), 0);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        launch(HOME);
        // The first press comes at once and the second 2.1 s later. That gap is over two seconds,
        // so the second press counts as a first one again and only shows the toast.
        for (int wait : new int[]{0, 2100}) {
            Thread.sleep(wait);
            activity.onBackPressed();
            assertEquals(activity.getString(R.string.press_again_exit_app), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // This press comes within two seconds of the last one, so the screen finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchShowsBannersAndAdMobOnlyOnline() throws Exception {
        launch(HOME);
        // Online, the banner container holds a com.facebook.ads AdView and the ad container a
        // Google Mobile Ads AdView.
        assertTrue(item(R.id.banner_container, 0) instanceof com.facebook.ads.AdView);
        assertTrue(item(R.id.ad_container, 0) instanceof com.google.android.gms.ads.AdView);
        // Consent is not PERSONALIZED here, so GDPR adds npa=1.
        assertEquals("1", GDPR.getBundleAd(activity).getString("npa"));
        setOffline();
        launch(HOME);
        // Relaunched offline, the ad container stays empty.
        assertEquals(0, ((ViewGroup) view(R.id.ad_container)).getChildCount());
    }

    @Test
    public void fabShowsInterstitialAndAdsReloadAMinuteAfterItsClose() throws Exception {
        launch(HOME);
        View banner = item(R.id.ad_container, 0);
        // After the fab tap the same banner must still be there at 59 s, and by 61 s a single new
        // banner must have replaced it.
        view(R.id.fab).performClick();
        idle(59);
        assertEquals(banner, item(R.id.ad_container, 0));
        idle(2);
        assertEquals(1, ((ViewGroup) view(R.id.ad_container)).getChildCount());
        assertNotSame(banner, item(R.id.ad_container, 0));
    }
}
