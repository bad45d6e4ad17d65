/*
 * Robolectric tests that sign in a user of a given course type, walk the test-related tiles of the
 * main screen (practice tests, test analysis, scholarship tests, test prep, AIMCATs), and check
 * which screen each tap starts and with what url, head and headcolor extras. The helpers row, text
 * and tap read and click list rows through the screen's own adapter. page takes the next intent a
 * screen started and checks its class, and opensNothing asserts that an action starts no screen at
 * all. Server failures run inside AppFlow.whileFailing with the paths that should fail, and
 * network-off cases call AppFlow.offline first. Toasts are read from ShadowToast, so loops reset
 * it before each action whose toast they check.
 */
package com.welbera.time;

import static com.welbera.time.AppFlow.answered;
import static com.welbera.time.AppFlow.await;
import static com.welbera.time.AppFlow.next;
import static com.welbera.time.AppFlow.requestThreads;
import static com.welbera.time.AppFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import com.welbera.time.activity.AimcatsubmActivity;
import com.welbera.time.activity.AimctEighteen_Activity;
import com.welbera.time.activity.AimctNinteen_Activity;
import com.welbera.time.activity.AimctTwenty_Activity;
import com.welbera.time.activity.Dailyga_Activity;
import com.welbera.time.activity.Freemaintests_Activity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.MonthlyWebActivity;
import com.welbera.time.activity.Scholartests_Activity;
import com.welbera.time.activity.TaketextWebActivity;
import com.welbera.time.activity.TestActivity;
import com.welbera.time.activity.TestanalysesHome_Activity;
import com.welbera.time.activity.Testprep_Activity;
import com.welbera.time.activity.TestsActivity;
import com.welbera.time.activity.Vocabebook_Activity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.activity.Weeklyga_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TestsAreaTest {
    /**
     * The exact toast wording that every network-off check compares against, so a change to the
     * app's message must change this too.
     */
    private static final String OFFLINE = "Please check your network connection";

    /** The row a user sees at position, as the screen's own adapter draws it. */
    private static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        // Lists fill from server replies after the screen opens, so this waits until the adapter
        // holds more than position items; asking for the row earlier would be out of range.
        await(() -> list.getAdapter().getCount() > position);
        // Passing null as the convertView makes the adapter build a fresh row on each call, so
        // every call returns a new View that is not attached to the list, and clicks on it reach
        // that row's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        // A row without a view of that id makes findViewById return null, and the test then fails
        // with a NullPointerException rather than an assertion.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row that shows name in the view id, as a user would. */
    private static void tap(Activity screen, int id, String name) {
        ListView list = screen.findViewById(R.id.list);
        // Waits for at least one row before reading the count; without it, a list still loading
        // would have a count of zero, skip the loop and throw as if the name were absent.
        row(screen, 0);
        // Scans the rows in order and clicks the first whose text matches exactly, so a later row
        // with the same text is never reached.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(row(screen, i), id).equals(name)) {
                // The position is also passed as the item id, which is what the screens' click
                // listeners receive.
                list.performItemClick(row(screen, i), i, i);
                return;
            }
        }
        // No row showed the name; the message carries the name that was looked for.
        throw new AssertionError(name);
    }

    /** The page a screen opened, with its url, head and headcolor. */
    private static String page(Activity from, Class<?> type) {
        // getNextStartedActivity takes the oldest started intent not yet taken, so each page call
        // consumes one start, and a tap that started nothing fails with a NullPointerException on
        // the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The three extras are joined with single spaces, so a missing extra appears as the word
        // null, for example "url head null".
        return intent.getStringExtra("url") + " " + intent.getStringExtra("head") + " " + intent.getStringExtra("headcolor");
    }

    /** Does what a user does and checks that no screen opens. */
    private static void opensNothing(Runnable action) {
        // Clears the started intents recorded on the application first, so starts left over from
        // earlier steps cannot make the null check below fail.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        action.run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static int background(View view) {
        // Returns the drawable resource id the background was inflated from, which lets tests
        // compare a button's state against R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void practiceTestsOpenASectionsTestsByLevel() {
        MainActivity main = signIn("CAT21", "CAT21004", "Arjun");
        // Records the request thread count before the tap, so the test can later wait until every
        // request the screen began has finished.
        long threads = requestThreads();
        main.findViewById(R.id.practiceTests).performClick();
        TestsActivity tests = next(main, TestsActivity.class);
        for (String level : new String[]{"foundation", "intermediate", "advanced"}) {
            // The screen stores each level's test count under "array_size" in a shared-preferences
            // file named after the level; all three must reach 4 before the level rows are used.
            await(() -> RuntimeEnvironment.getApplication().getSharedPreferences(level, 0).getInt("array_size", 0) == 4);
        }
        await(() -> requestThreads() == threads);
        RecyclerView levels = tests.findViewById(R.id.recycler);
        // Adapter position 0 is the foundation level, as the title "Quantitative Ability
        // (Foundation)" below confirms, and the qa view opens its quantitative tests.
        levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.qa).performClick();
        TestActivity section = next(tests, TestActivity.class);
        // The screen sets the course id on the static TestActivity.courseid, so it is read from
        // the class rather than from the instance.
        assertEquals("19", TestActivity.courseid);
        assertEquals("Quantitative Ability (Foundation)", section.getSupportActionBar().getTitle());

        // Row 0 is a test the user has attempted and shows the review drawable; row 1 is not
        // attempted and shows take-test.
        View attempted = row(section, 0), open = row(section, 1);
        assertEquals("QA Basics Test 1", text(attempted, R.id.testName));
        assertEquals(R.drawable.review, background(attempted.findViewById(R.id.test)));
        assertEquals(R.drawable.taketest, background(open.findViewById(R.id.test)));
        tap(section, R.id.testName, "QA Basics Test 1");
        // An attempted test opens its solution page in WebActivity with the test name as head.
        assertEquals("https://www.coachingportal.example/tests/solution.php?test=511 QA Basics Test 1 #f23b02", page(section, WebActivity.class));
        tap(section, R.id.testName, "QA Basics Test 2");
        // An open test opens TaketextWebActivity with head "Taketest", and its url carries the
        // user's id card number.
        assertEquals("https://www.coachingportal.example/tests/take.php?test=512&idcardno=CAT21004 Taketest #f23b02", page(section, TaketextWebActivity.class));

        // Position 2 is the advanced level; its di view leads to course 21, which has no tests.
        levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.di).performClick();
        TestActivity empty = next(tests, TestActivity.class);
        assertEquals("21", TestActivity.courseid);
        // A course with no tests shows one placeholder row whose test button is invisible.
        assertEquals(View.INVISIBLE, row(empty, 0).findViewById(R.id.test).getVisibility());
        ListView list = section.findViewById(R.id.list); // the placeholder's view reused for a test
        // The placeholder row is handed to the first section's adapter as convertView; that
        // adapter must make the button visible again, or recycled rows would keep it hidden.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, row(empty, 0), list).findViewById(R.id.test).getVisibility());
        // The placeholder row "Will be uploaded soon..." must start no screen when tapped.
        opensNothing(() -> tap(empty, R.id.testName, "Will be uploaded soon..."));

        ViewFlipper banners = tests.findViewById(R.id.viewflipper1);
        // Banners arrive from the server after the screen opens, so the test waits before clicking
        // the first one.
        await(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        assertEquals("https://www.edu-portal.example/local/tempcms/content.php?timeid=304 EXAMPREP #26a562", page(tests, WebActivity.class));

        RecyclerView.ViewHolder advanced = levels.findViewHolderForAdapterPosition(2);
        // Binds the holder last used for the advanced row at position 0, so the foundation binding
        // must set lr visible whatever state the holder was left in.
        levels.getAdapter().bindViewHolder(advanced, 0); // the advanced row's holder reused for foundation
        assertEquals(View.VISIBLE, advanced.itemView.findViewById(R.id.lr).getVisibility());
    }

    @Test
    public void practiceTestsOfOtherEnrolledTypesOpenTheirPages() {
        // A CAT19 user's practice tests tile opens Freemaintests_Activity rather than
        // TestsActivity.
        MainActivity main = signIn("CAT19", "CAT19002", "Ravi");
        main.findViewById(R.id.practiceTests).performClick();
        Freemaintests_Activity tests = next(main, Freemaintests_Activity.class);
        View attempted = row(tests, 0), open = row(tests, 1);
        assertEquals("SimCAT 1", text(attempted, R.id.tvName));
        attempted.findViewById(R.id.tvTaketest).performClick();
        // Take test starts an intent whose data is the url itself, not WebActivity with extras, so
        // the url is read from getDataString.
        assertEquals("https://www.coachingportal.example/tests/take.php?test=801&idcardno=CAT19002", shadowOf(tests).getNextStartedActivity().getDataString());
        attempted.findViewById(R.id.tvForreview).performClick();
        assertEquals("https://www.coachingportal.example/tests/solution.php?test=801 SimCAT 1 #2B77FF", page(tests, WebActivity.class));
        // The test in row 1 is not attempted, so its review button shows a dull drawable, and the
        // check below expects its click to start nothing.
        assertEquals(R.drawable.samcatreviewdull, background(open.findViewById(R.id.tvForreview)));
        opensNothing(() -> open.findViewById(R.id.tvForreview).performClick());
    }

    @Test
    public void practiceTestsAndTestPrepOfAFailingServerStayOpenAndSaySo() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha");
        // paths[1] serves the banners and paths[2] serves test prep; whileFailing is given all
        // three paths.
        String[] paths = {"/appanalytics/", "/local/tempcms/appbannerinner.php", "/local/tempcms/appcat.php"};
        AppFlow.whileFailing(() -> {
            // Records how many banner requests have been received so far, so answered can wait for
            // exactly one more from this screen.
            int banners = StandInServer.received(paths[1]).size();
            main.findViewById(R.id.practiceTests).performClick();
            TestsActivity tests = next(main, TestsActivity.class);
            answered(paths[1], banners + 1);
            // A failed banner request must leave the flipper empty while the screen stays open.
            assertEquals(0, ((ViewFlipper) tests.findViewById(R.id.viewflipper1)).getChildCount());

            // Each round opens test prep again, first against a 500 reply and then against a 200
            // reply with an empty body; both must give the same toast.
            for (int status : new int[]{500, 200}) { // 200 with no body: a reply that can't be read
                StandInServer.fail(paths[2], status);
                // Reset so the wait below sees this round's toast and not the previous round's.
                ShadowToast.reset();
                testPrep(main);
                await(() -> "Unable to fetch data from server".equals(ShadowToast.getTextOfLatestToast()));
                // The screen's progress dialog must be closed after the failure, so the user is
                // not left behind it.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            answered(paths[0], 0);
        }, paths);
    }

    @Test
    public void testAnalysisMenuOpensItsEntriesPages() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha");
        main.findViewById(R.id.testAnalysis).performClick();
        TestanalysesHome_Activity home = next(main, TestanalysesHome_Activity.class);
        tap(home, R.id.tvName, "CAT 2020 Paper");
        // An entry on the home list opens another TestanalysesHome_Activity that lists that
        // entry's analyses.
        TestanalysesHome_Activity menu = next(home, TestanalysesHome_Activity.class);
        tap(menu, R.id.tvName, "CAT 2020 Slot 1 Analysis");
        assertEquals("https://www.edu-portal.example/local/tempcms/content.php?timeid=403 CAT 2020 Slot 1 Analysis #f23b02", page(menu, WebActivity.class));
    }

    @Test
    public void scholarOpensASampleAndAScheduledTest() {
        // A CATSCH user's feedback tile opens the scholarship tests.
        MainActivity main = signIn("CATSCH", "SCH3001", "Priya");
        main.findViewById(R.id.feedback).performClick();
        Scholartests_Activity tests = next(main, Scholartests_Activity.class);
        View test = row(tests, 0);
        // One row shows the sample test's name together with the scheduled date and time.
        assertEquals("Sample Scholarship Test 2021-08-15 10:00 AM", text(test, R.id.tvSampleTest) + " " + text(test, R.id.tvScholardate) + " " + text(test, R.id.tvScholartime));
        test.findViewById(R.id.tvTaketest).performClick();
        // Take test opens the sample test (900), while launch test opens the scheduled test (901);
        // both use the same headcolor.
        assertEquals("https://www.coachingportal.example/tests/take.php?test=900&idcardno=SCH3001 Sample Scholarship Test #e94639", page(tests, WebActivity.class));
        test.findViewById(R.id.btn_launchtest).performClick();
        assertEquals("https://www.coachingportal.example/tests/take.php?test=901&idcardno=SCH3001 Scholarship Test 2021 #e94639", page(tests, WebActivity.class));
    }

    /**
     * Opens the test prep tile and returns the new screen; the failing-server test calls it once
     * per round to get a fresh screen.
     */
    private static Testprep_Activity testPrep(MainActivity main) {
        main.findViewById(R.id.testPrep).performClick();
        return next(main, Testprep_Activity.class);
    }

    @Test
    public void testPrepRowsOpenTheirPagesAndVocabEbooks() {
        Testprep_Activity prep = testPrep(signIn("CAT20", "CAT20001", "Asha"));
        tap(prep, R.id.tvName, "Quant Formula Sheet");
        assertEquals("https://www.prepcenter.example/local/tempcms/content.php?course=37&id=90&titleid=1001 Quant Formula Sheet #2e086a", page(prep, WebActivity.class));
        // The row shows the name cut short to "Monthly GK & Current Affa...", while the page it
        // opens gets the full name as head.
        tap(prep, R.id.tvName, "Monthly GK & Current Affa...");
        assertEquals("https://www.prepcenter.example/local/tempcms/bankcontent.php?course=16&id=5304&titleid=1211&idcardno=CAT20001 Monthly GK & Current Affairs #e94639", page(prep, MonthlyWebActivity.class));
        tap(prep, R.id.tvName, "Vocabulary E-books");
        // Vocabulary E-books opens its own list screen instead of a page.
        Vocabebook_Activity books = next(prep, Vocabebook_Activity.class);
        tap(books, R.id.tvName, "Word Power Book 1");
        assertEquals("https://www.prepcenter.example/local/tempcms/content.php?course=37&id=238&titleid=2381 Word Power Book 1 #2e086a", page(books, WebActivity.class));
    }

    @Test
    public void dailyGaListsMonthsThenAMonthsUpdates() {
        Testprep_Activity prep = testPrep(signIn("CAT20", "CAT20001", "Asha"));
        tap(prep, R.id.tvName, "Daily GA Updates");
        Dailyga_Activity months = next(prep, Dailyga_Activity.class);
        // Row 1 of the months list is July.
        assertEquals("July", text(row(months, 1), R.id.tvName));
        tap(months, R.id.tvName, "June");
        // Tapping a month opens another Dailyga_Activity that lists that month's updates, titled
        // with the month and year.
        Dailyga_Activity june = next(months, Dailyga_Activity.class);
        assertEquals("June 2021", june.getSupportActionBar().getTitle());
        assertEquals("GA Update 29 Jun 2021", text(row(june, 0), R.id.tvName));
        tap(june, R.id.tvName, "GA Update 30 Jun 2021");
        // An update opens its PDF url in WebActivity.
        assertEquals("https://www.prepcenter.example/ga/2021-06-30.pdf GA Update 30 Jun 2021 #e94639", page(june, WebActivity.class));
    }

    @Test
    public void weeklyGaOpensAWeeksTestAndItsSolution() {
        Testprep_Activity prep = testPrep(signIn("CAT20", "CAT20001", "Asha"));
        tap(prep, R.id.tvName, "Weekly GA Test");
        Weeklyga_Activity weeks = next(prep, Weeklyga_Activity.class);
        View attempted = row(weeks, 0);
        // An attempted week shows the inactive drawable, and an open week shows take-test.
        assertEquals(R.drawable.weeklygatest_inactive, background(attempted.findViewById(R.id.weeklygatest)));
        assertEquals(R.drawable.taketest, background(row(weeks, 1).findViewById(R.id.weeklygatest)));
        ListView list = weeks.findViewById(R.id.list); // an attempted row's view reused for an open one
        // Row 0's attempted view is reused for row 1, so the adapter must set the take-test
        // background again rather than keep the inactive one.
        assertEquals(R.drawable.taketest, background(list.getAdapter().getView(1, row(weeks, 0), list).findViewById(R.id.weeklygatest)));
        attempted.findViewById(R.id.weeklygatest).performClick();
        // The test url carries the id card number and mobile=yes.
        assertEquals("http://exam-new.example/ga/weekly.php?test=701&idcardno=CAT20001&mobile=yes Taketest #E75926", page(weeks, TaketextWebActivity.class));
        attempted.findViewById(R.id.review).performClick();
        assertEquals("https://www.prepcenter.example/ga/solution.php?test=701 Weekly GA Test - Week 26 #26a562", page(weeks, WebActivity.class));
    }

    @Test
    public void aimcatListsTheUsersResultsAndDeactivatedTypesAreTold() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha");
        main.findViewById(R.id.aimcet).performClick();
        // A CAT20 user's AIMCAT tile opens AimctTwenty_Activity.
        AimctTwenty_Activity aimcats = next(main, AimctTwenty_Activity.class);
        View attempted = row(aimcats, 0), missed = row(aimcats, 1);
        assertEquals("AIMCAT2001 - Attempted", text(attempted, R.id.tvName));
        attempted.findViewById(R.id.aimcatcircle).performClick();
        Intent result = shadowOf(aimcats).getNextStartedActivity();
        // The circle on an attempted AIMCAT opens AimcatsubmActivity with the test number, results
        // url and head.
        assertEquals(AimcatsubmActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2001 https://www.prep-portal.example/moodle/aimcatresults/aimcatperformance.asp?idcardno=CAT20001&testno=2001 AIMCAT2001",
                result.getStringExtra("testno") + " " + result.getStringExtra("url") + " " + result.getStringExtra("head"));
        // A missed AIMCAT only shows a toast.
        missed.findViewById(R.id.aimcatcircle).performClick();
        assertEquals("Missed AIMCATs will be provided in the future.", ShadowToast.getTextOfLatestToast());

        // Each pair is a course type and the toast its AIMCAT tile must show while opening
        // nothing.
        String[][] types = {{"CAT19", "AIMCATs Content has been deactivated"}, {"COR20", "AIMCATs will be provided in the future."}};
        for (String[] type : types) {
            // Signs out before each sign-in, so every type starts from a fresh session.
            AppFlow.signOut();
            MainActivity other = signIn(type[0], "T1", "Ravi");
            opensNothing(() -> other.findViewById(R.id.aimcet).performClick());
            assertEquals(type[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aimcatScreensOpenedAfterARestoreAskForTheSignedInUsersResults() {
        signIn("CAT20", "CAT20001", "Asha");
        // Clearing the static id card number makes each screen below unable to take the id from
        // MainActivity.
        MainActivity.idcard = null; // the process was restored straight into the screen
        Class<?>[] screens = {AimctEighteen_Activity.class, AimctNinteen_Activity.class, AimctTwenty_Activity.class};
        for (int i = 0; i < screens.length; i++) {
            // For i = 0, 1 and 2 the results paths end in catap18, catap19 and catap20.aspx,
            // matching the three screens in order.
            String path = "/moodle/aimcatresults/getresult_catap" + (18 + i) + ".aspx";
            row(Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get(), 0);
            List<String> sent = StandInServer.received(path);
            // The last request to that path must carry the signed-in user's id card number,
            // CAT20001.
            assertEquals("GET " + path + " idcardno=CAT20001", sent.get(sent.size() - 1));
        }
    }

    @Test
    public void aimcatBannersTrackTheirNameAndFailingServersLeaveTheScreenUp() {
        signIn("CAT20", "CAT20001", "Asha");
        // Opens the AIMCAT 19 screen directly and uses its second banner flipper.
        ViewFlipper second = Robolectric.buildActivity(AimctNinteen_Activity.class).setup().get().findViewById(R.id.viewflipper2);
        await(() -> second.getChildCount() > 0);
        second.getChildAt(0).performClick();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // The click must log an analytics event whose category is AIMCAT Results.
        assertTrue(events.get(events.size() - 1).msg.contains("category=AIMCAT Results"));

        String[] paths = {"/local/tempcms/appbannerinner.php", "/appanalytics/analytics.php"};
        AppFlow.whileFailing(() -> {
            for (Class<?> type : new Class<?>[]{AimctNinteen_Activity.class, AimctTwenty_Activity.class}) {
                int asked = StandInServer.received(paths[0]).size();
                // Each screen must open and fill its list even though its banner request fails.
                Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
                row(screen, 0);
                // Waits for the one banner request this screen makes, then expects no banners.
                answered(paths[0], asked + 1);
                assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.viewflipper1)).getChildCount());
            }
        }, paths);
    }

    @Test
    public void withTheNetworkOffTilesAndScreensSaySo() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha");
        Testprep_Activity prep = testPrep(main);
        tap(prep, R.id.tvName, "Daily GA Updates");
        Dailyga_Activity months = next(prep, Dailyga_Activity.class);
        // Waits until the months list has loaded before the network goes off.
        row(months, 0);
        AppFlow.offline();
        // With the network off, tapping a month opens nothing and shows the offline toast.
        opensNothing(() -> tap(months, R.id.tvName, "June"));
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // Each of these main tiles must refuse to open and show the same toast.
        for (int tile : new int[]{R.id.practiceTests, R.id.testAnalysis, R.id.testPrep, R.id.aimcet}) {
            ShadowToast.reset();
            opensNothing(() -> main.findViewById(tile).performClick());
            assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        }
        Class<?>[] screens = {TestActivity.class, Freemaintests_Activity.class, TestanalysesHome_Activity.class,
                Scholartests_Activity.class, Dailyga_Activity.class, Weeklyga_Activity.class, Vocabebook_Activity.class};
        for (Class<?> screen : screens) {
            ShadowToast.reset();
            // These screens are built directly with the network off, and each must show the
            // offline toast while being created.
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        }
    }
}
