/*
 * Robolectric tests that sign a student in through the AppFlow helpers and open pages from the
 * navigation drawer, the toolbar's cart and badge, the home tiles, the about-us list, the GK
 * module and the cart list. Each test checks the opened activity's title, its toolbar and
 * status-bar colour, and the URL its WebView was told to load. Answers come from StandInServer,
 * which keeps what the app sends across tests. Several checks read MainActivity's static fields,
 * which sign-in fills. A test that changes student calls signOut before the next signIn.
 */
package com.welbera.time;

import static com.welbera.time.AppFlow.await;
import static com.welbera.time.AppFlow.drawer;
import static com.welbera.time.AppFlow.next;
import static com.welbera.time.AppFlow.signIn;
import static com.welbera.time.AppFlow.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.welbera.time.activity.AboutusActivity;
import com.welbera.time.activity.CartActivity;
import com.welbera.time.activity.FeedbackActivity;
import com.welbera.time.activity.Gaupdates_Activity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.SampWebActivity;
import com.welbera.time.activity.WebActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The toast text that both the cart and the badge are expected to show when the device is
     * offline.
     */
    private static final String NO_NETWORK = "Please check your network connection";

    /**
     * The cart and badge items of this menu are action views, so the tests click their views
     * rather than selecting the items.
     */
    private static Menu toolbar(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Both WebActivity and SampWebActivity hold their page under R.id.webView, so one lookup
     * serves both.
     */
    private static WebView page(Activity web) {
        return web.findViewById(R.id.webView);
    }

    /** The page's title, its bar and status bar colour and the address it loaded. */
    private static void assertPage(Activity web, String head, String color, String url) {
        Toolbar bar = web.findViewById(R.id.toolbar);
        assertEquals(head, bar.getTitle());
        // The cast assumes the bar's background is a plain ColorDrawable; any other drawable fails
        // here with ClassCastException, not with an assertion message.
        assertEquals(Color.parseColor(color), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Color.parseColor(color), web.getWindow().getStatusBarColor());
        // Robolectric's shadow records the last argument given to loadUrl; nothing is fetched, so
        // this checks the address the app asked for.
        assertEquals(url, shadowOf(page(web)).getLastLoadedUrl());
    }

    @Test
    public void drawerPagesOpenInWebActivity() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha Rao");
        // The drawer's schedule and feedback items depend on this status, as the second half of
        // this test shows, so the test waits until the server's "yes" has arrived.
        await(() -> "yes".equals(MainActivity.wcstatus));
        // Each row is a menu id (as text, so that it fits a String array), the expected title and
        // the expected URL. All six pages share the green bar colour.
        String[][] pages = {
                {"" + R.id.nav_weeklyclassschedule, "Weekly Class Schedule",
                        "https://www.edu-portal.example/local/tempcms/content.php?page=weeklyclassschedule&idcardno=CAT20001"},
                {"" + R.id.locations, "Locations", "https://www.edu-portal.example/local/tempcms/content.php?timeid=199"},
                {"" + R.id.feedback, "Feedback", "https://edu-portal.example/moodle/careers/studreq-app.asp?idcardno=CAT20001"},
                {"" + R.id.disclaimer, "Disclaimer", "https://edu-portal.example/local/tempcms/content.php?previousid=158"},
                {"" + R.id.nav_slotbooking, "Slot Booking",
                        "https://www.edu-portal.example/AIMCAT2009Slots_BookingXYZ/bookslot.asp?idcardno=CAT20001"},
                {"" + R.id.nav_feestruct, "Fee Structure", "https://www.edu-portal.example/feedetails/fee.aspx?id=CAT20001&t=a"}};
        for (String[] p : pages) {
            // Selecting the item by id runs the same handler as a tap on the drawer row.
            drawer(main).performIdentifierAction(Integer.parseInt(p[0]), 0);
            assertPage(next(main, WebActivity.class), p[1], "#26a562", p[2]);
        }

        // A student the server gives no weekly classes: the schedule opens nothing and leaves the
        // drawer, as does feedback.
        signOut();
        // This student's appallstatus answer is "no", so the drawer is rebuilt without the
        // schedule and feedback items.
        main = signIn("CAT19", "CAT19100", "Ravi");
        await(() -> "no".equals(MainActivity.wcstatus));
        // Activities queued by sign-in are dropped, so the assertNull below sees only what the
        // schedule item started.
        shadowOf(main).clearNextStartedActivities();
        drawer(main).performIdentifierAction(R.id.nav_weeklyclassschedule, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(drawer(main).findItem(R.id.nav_weeklyclassschedule).isVisible());
        assertFalse(drawer(main).findItem(R.id.feedback).isVisible());
    }

    @Test
    public void backStepsThroughThePagesThenCloses() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha Rao");
        drawer(main).performIdentifierAction(R.id.locations, 0);
        WebActivity web = next(main, WebActivity.class);
        WebView view = page(web);
        // first is the Locations page the drawer opened; link is a second page on the same site.
        String first = view.getUrl(), link = "https://www.edu-portal.example/local/tempcms/content.php?timeid=200";
        // A true result means the app's WebViewClient handles the link itself; the next line shows
        // that it loads the link into the same WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        // Robolectric's WebView keeps a history only of the pages it is told were visited.
        shadowOf(view).pushEntryToHistory(first);
        shadowOf(view).pushEntryToHistory(link);
        // With two history entries the first back goes back a page, and the activity stays open.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(first, view.getUrl());
        // Back at the first page there is no history left, so back closes the activity.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aboutUsListsItsPagesAndReturnsToANewHome() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha Rao");
        drawer(main).performIdentifierAction(R.id.aboutusm, 0);
        AboutusActivity about = next(main, AboutusActivity.class);
        // Opening about-us finishes MainActivity, which is why a back press below has to start a
        // new one.
        assertTrue(main.isFinishing());
        RecyclerView rows = about.findViewById(R.id.recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(AppFlow.texts(about).containsAll(List.of("Overview", "Our Philosophy", "Meet the Promoters")));
        // Position 2 is the third row, "Meet the Promoters"; the click goes to the row's text
        // view, where the listener sits.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(android.R.id.text1).performClick();
        assertPage(next(about, WebActivity.class), "Meet the Promoters", "#ffad09",
                "https://www.institute-site.example/local/tempcms/content.php?timeid=123");
        // Back from about-us finishes it and starts a fresh MainActivity, which next() then
        // expects.
        about.onBackPressed();
        assertTrue(about.isFinishing());
        next(about, MainActivity.class);
    }

    @Test
    public void gkModuleListsTheGaBankAndOpensARow() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha Rao");
        drawer(main).performIdentifierAction(R.id.nav_gkmodule, 0);
        Gaupdates_Activity gk = next(main, Gaupdates_Activity.class);
        ListView list = gk.findViewById(R.id.list);
        // The list fills after the server answers on another thread, so the test waits for both GA
        // Bank rows.
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(AppFlow.texts(gk).containsAll(List.of("GA Bank - Economy", "GA Bank - Polity")));
        // Row 1 is "GA Bank - Polity", the page whose title and URL are checked below.
        AppFlow.click(list, 1);
        assertPage(next(gk, WebActivity.class), "GA Bank - Polity", "#e94639",
                "https://www.prepcenter.example/local/tempcms/bankcontent.php?course=16&id=5304&titleid=1306&idcardno=CAT20001");
    }

    @Test
    public void notificationBadgeOpensTheNotificationsPageThatLeadsHome() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha Rao");
        // The counter is set to a non-zero value so that the reset to 0 after the tap can be seen.
        MainActivity.nCounter = 4;
        toolbar(main).findItem(R.id.badge).getActionView().performClick();
        assertEquals(0, MainActivity.nCounter);
        SampWebActivity web = next(main, SampWebActivity.class);
        // The expected URL is built from MainActivity's static token and user fields that sign-in
        // filled. The id and secret values appear literally, as the app sends them.
        assertPage(web, "Notifications", "#2278d4", "https://api.100pins.com/app/redirect?id=YOUR_100PINS_APP_ID"
                + "&secret=YOUR_100PINS_SECRET&user_id=" + MainActivity.newuser + "&app_unique_id=2828&device_token="
                + MainActivity.newtoken + "&old_user=" + MainActivity.olduser + "&old_token=" + MainActivity.oldtoken
                + "&logged_in=Y&instance_id=" + MainActivity.instanceId + "&TIME_app=Y");
        WebView view = page(web);
        // A link to the app's MainActivity path is intercepted (true) and leads back to a new
        // MainActivity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://portal.example/app/MainActivity"));
        next(web, MainActivity.class);
    }

    @Test
    public void cartListsTheVariantsAndOpensAPaymentPage() {
        MainActivity main = signIn("CAT_FREEUSER", "FREE1001", "Mina");
        // The cart item's action view holds the clickable cartc view; a click on the item itself
        // would not reach its listener.
        toolbar(main).findItem(R.id.cart).getActionView().findViewById(R.id.cartc).performClick();
        CartActivity cart = next(main, CartActivity.class);
        ListView list = cart.findViewById(R.id.list);
        // The server's variant list has three rows, loaded asynchronously.
        await(() -> list.getAdapter().getCount() == 3);
        // A row's text is the variant's name and its details joined by a line break.
        assertTrue(AppFlow.texts(cart).contains("CAT 2017 Test Series\nOnline 2017  Rs. 9000"));
        AppFlow.click(list, 1);
        assertPage(next(cart, SampWebActivity.class), "CAT 2021 Online", "#2278d4",
                "https://www.acme-institute.example/moodle/pgway/pay.aspx?variant=2");
    }

    @Test
    public void toolbarSaysCheckTheNetworkWhenOffline() {
        MainActivity main = signIn("CAT_FREEUSER", "FREE1001", "Mina");
        // Queued starts from sign-in are cleared, so the final assertNull proves that neither
        // offline tap started anything.
        shadowOf(main).clearNextStartedActivities();
        AppFlow.offline();
        toolbar(main).findItem(R.id.cart).getActionView().findViewById(R.id.cartc).performClick();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next check prove that the badge tap showed its own toast,
        // rather than finding the cart's toast again.
        ShadowToast.reset();
        toolbar(main).findItem(R.id.badge).getActionView().performClick();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeTilesOpenStudyMaterialAndEnrollNow() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha Rao");
        // The vocabulary tile opens the study-material page for the signed-in ID card.
        main.findViewById(R.id.vocabulary).performClick();
        assertPage(next(main, WebActivity.class), "Study Material", "#003399",
                "https://www.acme-institute.example/e-books/study-materials-app.asp?course=CAT&idcardno=CAT20001");

        // A scholar's course has no videos, so the Videos tile leads to the enrolment page.
        signOut();
        MainActivity scholar = signIn("CATSCH", "SCH3001", "Kiran");
        scholar.findViewById(R.id.videos).performClick();
        // The Videos tile starts its page only after a server answer, so the test waits until a
        // start is queued.
        await(() -> shadowOf(scholar).peekNextStartedActivity() != null);
        assertPage(next(scholar, WebActivity.class), "Enroll Now", "#26a562",
                "https://coaching-portal.example/local/tempcms/content.php?idcardno=SCH3001&previousid=221");
    }

    @Test
    public void freeUserFeedbackIsSentOnlyWhenFilledIn() {
        MainActivity main = signIn("CAT_FREEUSER", "FREE1001", "Mina");
        drawer(main).performIdentifierAction(R.id.feedback, 0);
        FeedbackActivity form = next(main, FeedbackActivity.class);
        // The server keeps requests from earlier tests, so sends are counted from this baseline
        // rather than from zero.
        int before = StandInServer.received("/moodle/careers/studreq-app.asp").size();
        form.findViewById(R.id.submit).performClick();
        // Pending work is run so that any request from the empty submit would already have reached
        // the server before the count is compared.
        AppFlow.idle();
        assertEquals(form.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, StandInServer.received("/moodle/careers/studreq-app.asp").size());

        ((RatingBar) form.findViewById(R.id.questions).findViewById(R.id.rating)).setRating(4);
        ((EditText) form.findViewById(R.id.comments)).setText("More mocks please");
        form.findViewById(R.id.submit).performClick();
        // The form finishes only after the server has answered the POST.
        await(form::isFinishing);
        assertEquals(form.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        List<String> sent = StandInServer.received("/moodle/careers/studreq-app.asp");
        assertEquals(before + 1, sent.size());
        String last = sent.get(sent.size() - 1);
        // The line is passed as the message, so a failure shows the request as the server logged
        // it; the rating is sent as "4/5" after its question.
        assertTrue(last, last.startsWith("POST ") && last.contains("idcardno=FREE1001")
                && last.contains("feedback=How useful is the study material?: 4/5; More mocks please"));
    }
}
