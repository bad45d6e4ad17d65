/*
 * Robolectric tests for the video area. videosTile and arithmetic walk from the main tile through
 * areas, sub-areas and a sub-area's videos, checking each list's names. offlineVideos reaches the
 * downloaded-video lists through the drawer. The tests cover online playback, a download stored
 * both in OfflineVideoDatabaseHandler and under the app's files directory, playing and deleting
 * it, starting offline, and the toasts shown with the network off.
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
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.welbera.time.activity.CategoryActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.OfflineVideoWatch_Activity;
import com.welbera.time.activity.VideoLectures_Activity;
import com.welbera.time.activity.VideoLecturesoffline_Activity;
import com.welbera.time.activity.VideoLecturessub_Activity;
import com.welbera.time.activity.VideoLecturessubinner_Activity;
import com.welbera.time.activity.VideoLecturessuboffline_Activity;
import com.welbera.time.activity.Videowelcome_Activity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.pojo.VideoLecturessubinner;
import com.welbera.time.vdocipher.DownloadsActivity;
import com.welbera.time.vdocipher.OfflineVideoContact;
import com.welbera.time.vdocipher.OfflineVideoDatabaseHandler;
import com.welbera.time.vdocipher.OnlinePlayerActivity;
import com.welbera.time.vdocipher.PlayerActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * The Percentages video's id; the test finds its download record, its file under vdocipher/
     * and its analytics request by this value.
     */
    private static final String PERCENTAGES = "a1f0c2d3e4b5";

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.list);
    }

    private static View row(Activity screen, int position) {
        // Builds a fresh row with no convertView on each call, without waiting, so callers read
        // rows only after the list has filled, as arithmetic ensures.
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    private static List<String> rows(Activity screen) {
        return AppFlow.rowTexts(list(screen), R.id.tvName);
    }

    private static VideoLectures_Activity videosTile(MainActivity main) {
        main.findViewById(R.id.videos).performClick();
        return next(main, VideoLectures_Activity.class);
    }

    /** From the video areas to the videos of Quantitative Ability, Arithmetic, checking each list. */
    private static VideoLecturessubinner_Activity arithmetic(VideoLectures_Activity areas) {
        // Each list loads from the server, so each step waits for exactly two rows before
        // comparing names.
        await(() -> list(areas).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Quantitative Ability", "Verbal Ability"), rows(areas));
        // Clicks by position with no row view; position 0 is Quantitative Ability here and
        // Arithmetic on the next list.
        list(areas).performItemClick(null, 0, 0);
        VideoLecturessub_Activity subs = next(areas, VideoLecturessub_Activity.class);
        await(() -> list(subs).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Arithmetic", "Geometry"), rows(subs));
        list(subs).performItemClick(null, 0, 0);
        VideoLecturessubinner_Activity videos = next(subs, VideoLecturessubinner_Activity.class);
        await(() -> list(videos).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Percentages", "Profit and Loss"), rows(videos));
        return videos;
    }

    private static VideoLecturesoffline_Activity offlineVideos(MainActivity main) {
        AppFlow.drawer(main).performIdentifierAction(R.id.offlinevideo, 0);
        // The drawer action opens OfflineVideoWatch_Activity, which in turn starts the offline
        // list, so next is applied twice.
        return next(next(main, OfflineVideoWatch_Activity.class), VideoLecturesoffline_Activity.class);
    }

    @Test
    public void videosTileLeadsThroughAreasAndSubAreasToTheVideos() {
        VideoLectures_Activity areas = videosTile(signIn("CAT_FREEUSER", "FREE1001", "Kiran"));
        arithmetic(areas);
        await(() -> ((ViewFlipper) areas.findViewById(R.id.viewflipper2)).getChildCount() == 1);
        assertEquals(1, ((ViewFlipper) areas.findViewById(R.id.viewflipper1)).getChildCount());

        AppFlow.signOut();
        // The same user type with id U1 does not get the video lists.
        VideoLectures_Activity notEligible = videosTile(signIn("CAT_FREEUSER", "U1", "Mina"));
        // The video screen finishes itself and opens a WebActivity page built from the user's id.
        await(notEligible::isFinishing);
        Intent web = shadowOf(notEligible).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://portal.example/local/tempcms/content.php?idcardno=U1&previousid=221", web.getStringExtra("url"));
        assertEquals("Videos", web.getStringExtra("head"));
        assertEquals("#26a562", web.getStringExtra("headcolor"));
    }

    @Test
    public void theVideoAreasOfAFailingServerStayOpen() {
        MainActivity main = signIn("CAT_FREEUSER", "FREE1001", "Kiran");
        String[] paths = {"/appanalytics/", "/local/timecms/appcatios_videos.php", "/local/tempcms/appbannerinner.php"};
        AppFlow.whileFailing(() -> {
            int banners = StandInServer.received(paths[2]).size();
            // The areas screen must stay open against a failing server with an empty list and no
            // banners.
            VideoLectures_Activity areas = videosTile(main);
            AppFlow.answered(paths[2], banners + 1);
            // The loading dialog must be closed after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, list(areas).getAdapter().getCount());
            assertEquals(0, ((ViewFlipper) areas.findViewById(R.id.viewflipper1)).getChildCount());
        }, paths);
    }

    @Test
    public void aVideoPlaysOnlineWithItsOtpAndPlaybackInfo() {
        VideoLecturessubinner_Activity videos = arithmetic(videosTile(signIn("CAT_FREEUSER", "FREE1001", "Kiran")));
        // For this free user the ivOfflinewatch button starts OnlinePlayerActivity.
        row(videos, 0).findViewById(R.id.ivOfflinewatch).performClick();
        OnlinePlayerActivity player = next(videos, OnlinePlayerActivity.class);
        VideoLecturessubinner video = (VideoLecturessubinner) list(videos).getAdapter().getItem(0);
        // The OTP and playback info in the player's intent must equal those of the adapter's item
        // at position 0.
        assertEquals(video.getOTP(), player.getIntent().getStringExtra("mOtp"));
        assertEquals(video.getPlayback_info(), player.getIntent().getStringExtra("mPlaybackInfo"));
        await(() -> texts(player).contains("Playing Percentages"));
        // The player must report a view to the analytics path with the user's id and this video's
        // id.
        await(() -> StandInServer.received("/local/tempcms/app_videosanalytics.php").stream()
                .anyMatch(sent -> sent.contains("username=FREE1001&videoid=" + PERCENTAGES)));
    }

    @Test
    public void aDownloadIsListedOfflineByAreaPlaysWithoutNetworkAndIsRemoved() {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = signIn("CAT20", "CAT20005", "Divya"); // an LT student
        assertEquals(R.drawable.videos, shadowOf(main.findViewById(R.id.videos).getBackground()).getCreatedFromResId());
        main.findViewById(R.id.videos).performClick();
        // This user's first visit goes through a welcome screen, which continue leads past.
        Videowelcome_Activity welcome = next(main, Videowelcome_Activity.class);
        welcome.findViewById(R.id.continuebtn).performClick();
        VideoLecturessubinner_Activity videos = arithmetic(next(welcome, VideoLectures_Activity.class));

        row(videos, 0).findViewById(R.id.ivOfflinewatch).performClick();
        DownloadsActivity download = next(videos, DownloadsActivity.class);
        // The download screen finishes itself once the download completes and tells the user by
        // toast.
        await(download::isFinishing);
        assertEquals("Percentages downloaded. Watch it in Offline videos.", ShadowToast.getTextOfLatestToast());
        OfflineVideoDatabaseHandler db = new OfflineVideoDatabaseHandler(app);
        // The record is kept under the video id, with the sub-area name as its level two, which
        // the offline lists group by.
        assertEquals("Arithmetic", db.getContact(PERCENTAGES).get_leveltwo());
        File media = new File(app.getFilesDir(), "vdocipher/" + PERCENTAGES);
        assertTrue(media.exists());

        // A second visit goes straight to the areas with no welcome screen.
        VideoLecturessubinner_Activity again = arithmetic(videosTile(main)); // no intro the second time
        Spinner menu = row(again, 0).findViewById(R.id.spinner);
        // A downloaded video's row shows a spinner menu.
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Row 0's view is reused for row 1, which is not downloaded, so the adapter must show the
        // download button again and hide the spinner.
        View other = list(again).getAdapter().getView(1, row(again, 0), list(again)); // reused for a video not downloaded
        assertEquals(View.VISIBLE, other.findViewById(R.id.ivOfflinewatch).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.spinner).getVisibility());

        AppFlow.offline();
        // With the network off, a downloaded video still plays in PlayerActivity.
        row(again, 0).findViewById(R.id.ivOnlinewatch).performClick();
        assertTrue(texts(next(again, PlayerActivity.class)).contains("Playing Percentages"));
        VideoLecturesoffline_Activity areas = offlineVideos(main);
        // The offline lists hold only the areas and videos that have downloads.
        assertEquals(Collections.singletonList("Quantitative Ability"), rows(areas));
        list(areas).performItemClick(null, 0, 0);
        VideoLecturessuboffline_Activity area = next(areas, VideoLecturessuboffline_Activity.class);
        assertEquals(Collections.singletonList("Percentages"), rows(area));
        row(area, 0).findViewById(R.id.ivOfflinewatch).performClick();
        assertTrue(texts(next(area, PlayerActivity.class)).contains("Playing Percentages"));

        // Selecting position 2 of the spinner's listener deletes the download, removing both the
        // database record and the file.
        menu.getOnItemSelectedListener().onItemSelected(menu, null, 2, 2); // "Delete Offline Video"
        assertNull(db.getContact(PERCENTAGES));
        assertFalse(media.exists());
        assertEquals(Collections.emptyList(), rows(offlineVideos(main)));
    }

    @Test
    public void theOfflineStartOfAnEnrolledUserLandsOnTheOfflineVideos() {
        signIn("CAT20", "CAT20001", "Asha");
        // Puts a download record straight into the database, so the offline start has a video to
        // list.
        new OfflineVideoDatabaseHandler(RuntimeEnvironment.getApplication()).addContact(new OfflineVideoContact(
                "Verbal Ability", "Reading Comprehension", "Main Idea Questions", "yes", "d4c3b2a1e5f6", "d4c3b2a1e5f6"));
        AppFlow.offline();
        // Started offline, CategoryActivity goes to MainActivity, which opens the offline video
        // lists.
        MainActivity main = next(Robolectric.buildActivity(CategoryActivity.class).setup().get(), MainActivity.class);
        VideoLecturesoffline_Activity areas = next(next(main, OfflineVideoWatch_Activity.class), VideoLecturesoffline_Activity.class);
        assertEquals(Collections.singletonList("Verbal Ability"), rows(areas));
    }

    @Test
    public void videoListsWithTheNetworkOffAskForIt() {
        VideoLectures_Activity areas = videosTile(signIn("CAT_FREEUSER", "FREE1001", "Kiran"));
        VideoLecturessubinner_Activity videos = arithmetic(areas);
        AppFlow.offline();
        // With the network off, a download tap only shows the toast.
        row(videos, 0).findViewById(R.id.ivOfflinewatch).performClick();
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees only the toast from tapping the area.
        ShadowToast.reset();
        list(areas).performItemClick(null, 1, 1);
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        // The area tap must start no screen.
        assertNull(shadowOf(areas).getNextStartedActivity());
    }
}
