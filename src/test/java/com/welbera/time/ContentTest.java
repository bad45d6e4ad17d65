/*
 * Checks the home tiles and drawer entries that lead to content lists, signing in as various
 * categories through AppFlow. Every test follows the same path: tap a tile or row, then either
 * check the WebActivity intent that row started or wait for the next level of rows from the
 * server. rows waits until the list adapter holds rows, so names, tap and mark never act on an
 * empty list. assertPage removes the intent it checks, so each page check needs a fresh tap. The
 * offline cases expect a network toast and no started activity.
 */
package com.welbera.time;

import static com.welbera.time.AppFlow.await;
import static com.welbera.time.AppFlow.next;
import static com.welbera.time.AppFlow.requestThreads;
import static com.welbera.time.AppFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbera.time.activity.AboutMbaActivity;
import com.welbera.time.activity.BschoolInfoTest_Activity;
import com.welbera.time.activity.Bschool_Activity;
import com.welbera.time.activity.ForreviewActivity;
import com.welbera.time.activity.Gwpi_Activity;
import com.welbera.time.activity.Gwpisix_Activity;
import com.welbera.time.activity.IknowActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.MbaEntranceActivity;
import com.welbera.time.activity.PreviousPapers_Activity;
import com.welbera.time.activity.VocabularyActivity;
import com.welbera.time.activity.VocabularymainActivity;
import com.welbera.time.activity.WebActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * Page address prefix; tests append the content id and titleid, as in CONTENT +
     * "93&titleid=932".
     */
    private static final String CONTENT = "https://www.prepcenter.example/local/tempcms/content.php?course=37&id=";

    private static <T extends Activity> T tile(MainActivity main, int tile, Class<T> type) {
        // next asserts the started class, so a category whose tile opens a different screen fails
        // here.
        main.findViewById(tile).performClick();
        return next(main, type);
    }

    /** The screen's list once it holds rows. */
    private static ListView rows(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        // await idles the main looper until rows arrive and fails with "timed out" after ten
        // seconds.
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static List<String> names(Activity screen) {
        return AppFlow.rowTexts(rows(screen), R.id.tvName);
    }

    private static void tap(Activity screen, int position) {
        AppFlow.click(rows(screen), position);
    }

    private static void assertPage(Activity from, String url, String head) {
        // getNextStartedActivity consumes the intent, so two checks need two taps.
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        assertEquals(head, page.getStringExtra("head"));
        // Every page these lists open is expected to carry the same head colour.
        assertEquals("#2e086a", page.getStringExtra("headcolor"));
    }

    private static String title(AppCompatActivity screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void aboutMbaAndMbaEntranceOpenTheirPages() {
        MainActivity main = signIn("CAT_FREEUSER", "FREE1001", "Mina");
        AboutMbaActivity about = tile(main, R.id.aboutmba, AboutMbaActivity.class);
        assertEquals(List.of("Why an MBA", "Careers after an MBA"), names(about));
        tap(about, 1);
        assertPage(about, CONTENT + "93&titleid=932", "Careers after an MBA");

        MbaEntranceActivity entrance = tile(main, R.id.mbaentrance, MbaEntranceActivity.class);
        tap(entrance, 0);
        assertPage(entrance, CONTENT + "94&titleid=941", "CAT");
    }

    @Test
    public void bschoolsOpenASchoolsPage() {
        // The bschool tile depends on the category: CAT20 reaches Bschool_Activity here, while
        // CATSCH below reaches BschoolInfoTest_Activity.
        Bschool_Activity schools = tile(signIn("CAT20", "CAT20001", "Asha"), R.id.bschool, Bschool_Activity.class);
        assertEquals("B-School Info", title(schools));
        tap(schools, 1);
        assertPage(schools, CONTENT + "97&titleid=972", "XLRI Jamshedpur");
    }

    @Test
    public void bschoolInfoOpensUrlRowsAndTheRowsOfOtherRows() {
        BschoolInfoTest_Activity info = tile(signIn("CATSCH", "SCH3001", "Ravi"), R.id.bschool, BschoolInfoTest_Activity.class);
        assertEquals(List.of("B-School Rankings", "Admission Criteria"), names(info));
        // Row 0's view is passed back as convertView for row 1, as a scrolling list would reuse
        // it, and must show no background and the same text colour as a freshly built row 1.
        ListView list = rows(info); // a url row's view reused for the other row shows it plainly
        TextView other = (TextView) list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertNull(other.getBackground());
        assertEquals(((TextView) list.getAdapter().getView(1, null, list)).getCurrentTextColor(), other.getCurrentTextColor());
        tap(info, 0);
        assertPage(info, "https://www.edu-portal.example/local/tempcms/content.php?timeid=401", "B-School Rankings");

        // A row without a page loads its children into the same list instead of opening a page.
        tap(info, 1);
        await(() -> names(info).equals(List.of("Cut-offs 2020")));
        tap(info, 0);
        assertPage(info, "https://www.edu-portal.example/local/tempcms/content.php?timeid=402", "Cut-offs 2020");
        // Back returns the list to its two top rows instead of finishing the screen.
        info.onBackPressed();
        await(() -> names(info).size() == 2);
        AppFlow.offline();
        tap(info, 1);
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        // The offline tap shows the toast and leaves the two rows untouched.
        assertEquals(2, names(info).size());
    }

    @Test
    public void previousPapersOpenAnAnalysisPage() {
        PreviousPapers_Activity papers = tile(signIn("CAT_FREEUSER", "FREE1001", "Mina"), R.id.prevpapers, PreviousPapers_Activity.class);
        assertEquals(List.of("CAT 2020 Paper", "CAT 2019 Paper"), names(papers));
        tap(papers, 0);
        // Tapping a paper replaces the list with that paper's analysis rows.
        await(() -> names(papers).equals(List.of("CAT 2020 Slot 1 Analysis")));
        tap(papers, 0);
        assertPage(papers, "https://www.edu-portal.example/local/tempcms/content.php?timeid=403", "CAT 2020 Slot 1 Analysis");
        papers.onBackPressed();
        await(() -> names(papers).size() == 2);
        AppFlow.offline();
        tap(papers, 1);
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gwpiInputsOpenAPage() {
        Gwpi_Activity gwpi = tile(signIn("CAT20", "CAT20001", "Asha"), R.id.gwpi, Gwpi_Activity.class);
        tap(gwpi, 1);
        assertPage(gwpi, CONTENT + "91&titleid=912", "Personal Interview Tips");
    }

    @Test
    public void gwpiBriefcaseOpensLevelTwoAndItsPage() {
        // The CAT19 category reaches the briefcase screen from the gwpi tile.
        Gwpisix_Activity briefcase = tile(signIn("CAT19", "CAT19002", "Ravi"), R.id.gwpi, Gwpisix_Activity.class);
        assertEquals("GWPI Briefcase", title(briefcase));
        assertEquals(List.of("GD Topics", "Interview Questions"), names(briefcase));
        tap(briefcase, 0);
        await(() -> names(briefcase).equals(List.of("Economy and Budget", "Technology and Jobs")));
        tap(briefcase, 1);
        // The level-two page address carries both the tapped row's timeid and titleid.
        assertPage(briefcase, "https://www.acme-institute.example/local/tempcms/content.php?timeid=41&titleid=412", "Technology and Jobs");
        briefcase.onBackPressed();
        // Back restores the first level at once, with no wait for an answer.
        assertEquals(List.of("GD Topics", "Interview Questions"), names(briefcase));
        AppFlow.offline();
        tap(briefcase, 1);
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends Activity> T open(VocabularymainActivity home, int row, Class<T> type) {
        ((RecyclerView) home.findViewById(R.id.recycler)).getChildAt(row).performClick();
        return next(home, type);
    }

    private static List<String> words(Activity screen) {
        return AppFlow.rowTexts(rows(screen), R.id.tvWord);
    }

    private static void mark(Activity screen, int position, int radio) {
        ListView list = rows(screen);
        // A freshly built row view is used, so clicking its radio must still act on that
        // position's word.
        list.getAdapter().getView(position, null, list).findViewById(radio).performClick();
    }

    @Test
    public void vocabularyMarksWordsKnownOrForReviewPerIdCard() {
        MainActivity main = signIn("CAT_FREEUSER", "FREE1001", "Mina");
        AppFlow.drawer(main).performIdentifierAction(R.id.vocab, 0);
        VocabularymainActivity home = next(main, VocabularymainActivity.class);
        VocabularyActivity list = open(home, 0, VocabularyActivity.class);
        assertEquals(List.of("abate"), words(list));
        View abate = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("Meaning: to become less intense", ((TextView) abate.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("Synonyms: subside, lessen", ((TextView) abate.findViewById(R.id.tvSynonymous)).getText().toString());
        assertEquals("Antonyms:- intensify", ((TextView) abate.findViewById(R.id.tvAntonyms)).getText().toString());
        abate.findViewById(R.id.radioIknow).performClick();
        // Counts the request threads before the second mark; equality afterwards shows the second
        // request reuses the existing dispatchers.
        long workers = requestThreads();
        ((Spinner) list.findViewById(R.id.spinner)).setSelection(1);
        await(() -> words(list).equals(List.of("benign", "bolster")));
        mark(list, 1, R.id.radioForreview);
        await(() -> StandInServer.received("/moodlepages/getengword_status.asp").size() == 2);
        assertEquals(workers, requestThreads()); // a second tap starts no more request threads
        // The first status request names the signed-in idcard, the word and the status chosen.
        assertEquals("GET /moodlepages/getengword_status.asp idcardno=FREE1001&word=abate&status=iknow",
                StandInServer.received("/moodlepages/getengword_status.asp").get(0));

        // The known and for-review screens list only the words marked with that status for this
        // idcard.
        IknowActivity known = open(home, 1, IknowActivity.class);
        assertEquals(List.of("abate"), words(known));
        ForreviewActivity review = open(home, 2, ForreviewActivity.class);
        assertEquals(List.of("bolster"), words(review));

        // Cancelling takes the word off review; marking a known word for review takes it off the
        // known list at once.
        mark(review, 0, R.id.radioCancel);
        mark(known, 0, R.id.radioForreview);
        assertEquals(0, known.<ListView>findViewById(R.id.list).getAdapter().getCount());
        // Four requests in all: the two earlier marks and these two.
        await(() -> StandInServer.received("/moodlepages/").size() == 4);
        assertEquals(List.of("abate"), words(open(home, 2, ForreviewActivity.class)));
    }

    @Test
    public void offlineTheTilesSayCheckYourNetwork() {
        MainActivity main = signIn("CAT_FREEUSER", "FREE1001", "Mina");
        AppFlow.offline();
        // 0 is not a tile id here; it stands for the drawer's vocab entry.
        for (int tile : new int[]{R.id.aboutmba, R.id.mbaentrance, R.id.bschool, R.id.prevpapers, R.id.vocabulary, 0}) {
            // Resetting toasts makes each assertion check this tap's toast rather than one left
            // from the tile before.
            ShadowToast.reset();
            if (tile == 0) {
                AppFlow.drawer(main).performIdentifierAction(R.id.vocab, 0);
            } else {
                main.findViewById(tile).performClick();
            }
            assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
            // null means the tap started no activity.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }
}
