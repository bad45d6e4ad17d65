/*
 * Robolectric tests of the weekly class list, a class's video list and its players, the local
 * class cache, and the video and GK module screens, all fed by StandInServer. The list helper
 * waits until a ListView holds an exact row count; tap clicks a row and returns the intent it
 * started; assertStarted checks the target class and its url and head extras. classes() signs in
 * and opens the weekly class screen, and fetches counts requests for class videos. The cache test
 * relies on OnlineClassesDatabaseHandler for the stored rows and on DatesyncHandler, keyed by id
 * card, for the date of the last fetch.
 */
package com.welbera.time;

import static com.welbera.time.AppFlow.await;
import static com.welbera.time.AppFlow.next;
import static com.welbera.time.AppFlow.signIn;
import static com.welbera.time.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welbera.time.activity.BunnyActivity;
import com.welbera.time.activity.GkModuleActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.OnlineClasses_Activity;
import com.welbera.time.activity.OnlineCourseVideos_Activity;
import com.welbera.time.activity.VideosActivity;
import com.welbera.time.activity.VimeoActivity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.onlineclasses.DatesyncContact;
import com.welbera.time.onlineclasses.DatesyncHandler;
import com.welbera.time.onlineclasses.OnlineClassesDatabaseHandler;
import com.welbera.time.pojo.OnlineVideos;
import com.welbera.time.vdocipher.OnlinePlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineClassesTest {
    /**
     * Formatted once in the form the sync table stores and a video row shows, so both can be
     * compared with the current day.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    private static ListView list(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.list);
        // Waits for an exact count, so a list that gained duplicate rows would never satisfy the
        // wait.
        await(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** Taps a row and returns the screen it asks for. */
    private static Intent tap(ListView list, int row) {
        // The view argument is null; position and id are both the row index.
        list.performItemClick(null, row, row);
        // The application's shadow records starts from every screen, so callers don't need to know
        // which activity made the request.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Intent intent, Class<?> type, String url, String head) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(head, intent.getStringExtra("head"));
    }

    private static OnlineClasses_Activity classes() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha Rao");
        main.findViewById(R.id.nav_weeklyclassschedule).performClick();
        return next(main, OnlineClasses_Activity.class);
    }

    /**
     * Each fetch of a class's videos is one recorded request to this path.
     */
    private static int fetches() {
        return StandInServer.received("/local/tempcms/appforvideos.php").size();
    }

    @Test
    public void weeklyClassTileOpensAClassWhoseVideosOpenTheirPlayers() {
        OnlineClasses_Activity classes = classes();
        list(classes, 2);
        assertTrue(texts(classes).contains("Geometry Weekly Class"));
        // Row 1 is the geometry class, whose video screen is expected to list three entries.
        list(classes, 2).performItemClick(null, 1, 1);
        OnlineCourseVideos_Activity videos = next(classes, OnlineCourseVideos_Activity.class);
        ListView list = list(videos, 3);
        assertEquals("Geometry Weekly Class", ((TextView) videos.findViewById(R.id.profiletxt)).getText().toString());
        // A row's text is its title, a newline, then the date and time.
        assertTrue(texts(videos).contains("Algebra Live Class 1\n" + TODAY + " 18:00"));

        // Each of the three rows opens a different player activity, depending on the video's
        // source.
        Intent vimeo = tap(list, 0);
        assertStarted(vimeo, VimeoActivity.class, "https://player.vimeo.com/video/76979871", "Algebra Live Class 1");
        assertEquals("#ffce15", vimeo.getStringExtra("headcolor"));
        assertStarted(tap(list, 1), BunnyActivity.class,
                "https://www.learnhub.example/local/tempcms/bunny.php?id=rc-302", "Reading Comprehension Class");
        Intent player = tap(list, 2);
        assertEquals(OnlinePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player is built from the started intent and must show that it is playing that
        // video's title.
        OnlinePlayerActivity vdo = Robolectric.buildActivity(OnlinePlayerActivity.class, player).setup().get();
        await(() -> texts(vdo).contains("Playing Data Interpretation Class"));
    }

    @Test
    public void theClassesCacheServesTheSameDayAndIsRenewedOnANewDayOrRefresh() {
        OnlineClasses_Activity classes = classes();
        int before = fetches();
        list(classes, 2).performItemClick(null, 0, 0);
        list(next(classes, OnlineCourseVideos_Activity.class), 3);
        // The first opening fetches once and stores three rows, recording today's date for this id
        // card.
        assertEquals(before + 1, fetches());
        assertEquals(3, new OnlineClassesDatabaseHandler(classes).getOnlineClassesCount());
        DatesyncHandler sync = new DatesyncHandler(classes);
        assertEquals(TODAY, sync.getContact("CAT20001").get_date());

        // Opened again the same day, and shown again after each player: rows from the cache, once each.
        list(classes, 2).performItemClick(null, 0, 0);
        // A second video screen is built from the started intent. Pausing and resuming it twice
        // must neither fetch again nor duplicate rows, since list() waits for exactly three.
        ActivityController<OnlineCourseVideos_Activity> again = Robolectric.buildActivity(
                OnlineCourseVideos_Activity.class, shadowOf(classes).getNextStartedActivity()).setup();
        again.pause().resume().pause().resume();
        ListView list = list(again.get(), 3);
        assertEquals("Algebra Live Class 1", ((OnlineVideos) list.getItemAtPosition(0)).getTitle());
        assertEquals(before + 1, fetches());

        // Replacing the stored date with an old one makes the next resume treat the cache as
        // stale. It must fetch again and record today's date once more.
        sync.deleteContact(new DatesyncContact("CAT20001"));
        sync.add_Idcard_Contact(new DatesyncContact("CAT20001", "01-01-2000", "10:00:00"));
        again.pause().resume();
        list(again.get(), 3);
        assertEquals(before + 2, fetches());
        assertEquals(TODAY, sync.getContact("CAT20001").get_date());

        // The refresh button fetches even on the same day. The stored count stays at three, so the
        // rows are replaced rather than appended.
        again.get().findViewById(R.id.ref_button).performClick();
        list(again.get(), 3);
        assertEquals(before + 3, fetches());
        assertEquals(3, new OnlineClassesDatabaseHandler(classes).getOnlineClassesCount());
    }

    @Test
    public void classesTheServerFailedToGiveAreFetchedAgainOnTheNextVisit() {
        OnlineClasses_Activity classes = classes();
        list(classes, 2);
        String[] paths = {"/appanalytics/", "/local/tempcms/appforvideos.php"};
        ActivityController<OnlineCourseVideos_Activity> videos;
        try {
            for (String path : paths) {
                // Both the analytics path and the video path answer 500 until the finally block
                // clears them.
                StandInServer.fail(path, 500);
            }
            int before = fetches();
            list(classes, 2).performItemClick(null, 0, 0);
            videos = Robolectric.buildActivity(OnlineCourseVideos_Activity.class, shadowOf(classes).getNextStartedActivity()).setup();
            // One failed fetch must still close the progress dialog.
            await(() -> fetches() == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
            AppFlow.awaitTime(1000);
            // Nothing was cached, so resuming after the failure must fetch again.
            videos.pause().resume();
            await(() -> fetches() == before + 2 && !ShadowDialog.getLatestDialog().isShowing());

            StandInServer.fail(paths[1], 200); // no body: a reply that can't be read
            videos.get().findViewById(R.id.ref_button).performClick();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Status 0 clears each failure, so the final resume and later tests get normal
            // replies.
            for (String path : paths) {
                StandInServer.fail(path, 0);
            }
        }
        // With replies restored, this visit fetches the classes that were missing and shows three
        // rows.
        videos.pause().resume();
        list(videos.get(), 3);
    }

    @Test
    public void videosAndGkModuleListTheirItemsAndOpenThem() {
        signIn("CAT20", "CAT20001", "Asha Rao");
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        ListView list = list(videos, 2);
        assertTrue(texts(videos).contains("Percentages in 20 Minutes"));
        assertStarted(tap(list, 1), VimeoActivity.class, "https://player.vimeo.com/video/162346400", "Percentages in 20 Minutes");

        GkModuleActivity gk = Robolectric.buildActivity(GkModuleActivity.class).setup().get();
        list = list(gk, 3);
        assertTrue(texts(gk).containsAll(Arrays.asList("GK E-books", "GK Tests", "GK Videos")));
        // Row 0 opens the e-books sub-list, from which row 1 opens a document page.
        list.performItemClick(null, 0, 0);
        assertStarted(tap(list, 1), WebActivity.class, "https://www.acme-institute.example/gk/ebooks/business.pdf", "Business Awareness");
        // Back returns to the top-level list instead of leaving the screen.
        gk.onBackPressed();
        list.performItemClick(null, 1, 1);
        assertEquals("GK Tests", ((TextView) gk.findViewById(R.id.profiletxt)).getText().toString());
        // Runs pending work so the tests sub-list's rows are laid out before getChildAt(0) is
        // read.
        AppFlow.idle();
        list.getChildAt(0).findViewById(R.id.gktests).performClick();
        assertStarted(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), WebActivity.class,
                "https://www.coachingportal.example/tests/solution.php?test=1101", "GK Test 1");
        // The external link button hands the test page to another app with a VIEW intent rather
        // than opening it in-app.
        list.getChildAt(0).findViewById(R.id.gkextlink).performClick();
        Intent take = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, take.getAction());
        assertEquals("https://www.coachingportal.example/tests/take.php?test=1101", take.getDataString());
        gk.onBackPressed();
        list.performItemClick(null, 2, 2);
        assertStarted(tap(list, 0), VimeoActivity.class, "https://player.vimeo.com/video/162346500", "Current Affairs Roundup");
        // After three levels of back, the top-level items must be shown again.
        gk.onBackPressed();
        AppFlow.idle();
        assertTrue(texts(gk).contains("GK E-books"));
    }

    @Test
    public void aStudentWithoutTheGkModuleAndAnOfflineTileAreTold() {
        MainActivity main = signIn("CAT19", "CAT19002", "Ravi Kumar");
        Robolectric.buildActivity(GkModuleActivity.class).setup();
        // This user type has no GK module, so opening it only shows a toast.
        await(() -> "GK module not available".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppFlow.offline();
        // With no network, the tile starts nothing and explains why.
        main.findViewById(R.id.nav_weeklyclassschedule).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
    }
}
