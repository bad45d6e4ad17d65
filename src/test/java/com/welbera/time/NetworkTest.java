/*
 * Robolectric tests that drive the app's network-backed screens through AppFlow helpers (signIn,
 * signOut, await, whileFailing) against a local StandInServer, whose log of received requests the
 * tests count and inspect. Each test signs in a user type and triggers banners, a course lookup,
 * device and token registration or free-user registration. It then checks started intents, the
 * "TokenDetails" and "LoginDetails" preferences, logs and toasts. Request counts are taken before
 * an action and compared after it, because the server's log keeps requests from earlier sign-ins.
 * The private sent helper narrows that log to a single user id.
 */
package com.welbera.time;

import static com.welbera.time.AppFlow.await;
import static com.welbera.time.AppFlow.signIn;
import static com.welbera.time.AppFlow.signOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ViewFlipper;

import com.welbera.time.activity.CategoryActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.SampWebActivity;
import com.welbera.time.activity.VideoLectures_Activity;
import com.welbera.time.activity.WebActivity;
import com.welbera.time.service.FirebaseInstanceIDService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Test
    public void eachHomeShowsItsBannersAndABannerOpensItsPage() {
        // Each row pairs a user type with an id card. Signing out first makes every pass start
        // from a fresh sign-in rather than the previous user's home.
        for (String[] user : new String[][]{{"CAT_FREEUSER", "FREE1001"}, {"CATSCH", "SCH3001"}, {"FACULTY", "F101"}, {"CAT20", "CAT20001"}}) {
            signOut();
            MainActivity main = signIn(user[0], user[1], "Asha Rao");
            ViewFlipper banners = main.findViewById(R.id.viewflipper1);
            // Banners arrive asynchronously, so the test waits until the flipper holds both before
            // clicking one.
            await(() -> banners.getChildCount() == 2);
            // Starts recorded during sign-in are dropped here, so the next started activity read
            // below is the one the banner click asked for.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            banners.getChildAt(0).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("https://www.edu-portal.example/local/tempcms/content.php?timeid=301", page.getStringExtra("url"));
            // The log is emptied so the analytics check below sees only events from the second
            // flipper's click.
            ShadowLog.clear();
            ((ViewFlipper) main.findViewById(R.id.viewflipper2)).getChildAt(1).performClick();
            // The expected value is true for every type except FACULTY, whose click is expected to
            // log no event with that category.
            assertEquals(!user[0].equals("FACULTY"), ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(l -> l.msg.contains("category=Scholarship Test")));
        }
    }

    @Test
    public void aHomeStaysWhenItsBannersFailAndClosesBeforeTheyCome() {
        // The server is started here so that received() can be counted before any sign-in.
        StandInServer.start();
        for (String type : new String[]{"CAT_FREEUSER", "CATSCH", "FACULTY", "CAT20", "ENROLLED"}) {
            signOut();
            // An enrolled user's extra home asks for banners once more, so the expected count is
            // the baseline plus one per extra home plus one for the main home. For example, with a
            // baseline of 4 an ENROLLED pass waits for 6 answered requests.
            int homes = type.equals("ENROLLED") ? 1 : 0;
            int asked = StandInServer.received("/local/tempcms/appbanner.php").size();
            AppFlow.whileFailing(() -> {
                // ENROLLED is not a sign-in type of its own; it signs in as CAT20 and then opens
                // the enrolled home.
                MainActivity main = signIn(type.replace("ENROLLED", "CAT20"), "T1", "Asha");
                if (type.equals("ENROLLED")) {
                    AppFlow.enrolledHome(main);
                }
                AppFlow.answered("/local/tempcms/appbanner.php", asked + homes + 1);
                // A failed banner reply leaves the flipper empty while the home itself stays up.
                assertEquals(0, ((ViewFlipper) main.findViewById(R.id.viewflipper1)).getChildCount());
            }, "/local/tempcms/appbanner.php");
            int askedAgain = StandInServer.received("/local/tempcms/appbanner.php").size();
            // The second half builds a home with replies working and destroys it at once. The test
            // then waits until its banner requests have been answered, so those replies reach a
            // screen that is already gone.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            if (type.equals("ENROLLED")) {
                AppFlow.enrolledHome(main.get());
            }
            main.pause().stop().destroy();
            AppFlow.answered("/local/tempcms/appbanner.php", askedAgain + homes + 1);
        }
    }

    @Test
    public void theScholarHomesCourseLookupPicksTheVideoScreen() {
        MainActivity main = signIn("CATSCH", "SCH3001", "Priya");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.videos).performClick();
        // The click starts its screen only after a lookup finishes. peekNextStartedActivity waits
        // without consuming the intent, which getNextStartedActivity then reads.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Enroll Now", next.getStringExtra("head"));

        // The same user type signed in with a different id card is expected to get the video
        // lectures screen instead of the enrolment page.
        signOut();
        MainActivity free = signIn("CATSCH", "FREE1001", "Kiran");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        free.findViewById(R.id.videos).performClick();
        await(() -> shadowOf(free).peekNextStartedActivity() != null);
        assertEquals(VideoLectures_Activity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Keeps only requests in which the user id is a whole parameter value: followed by "&" or at
     * the very end. For example, "a=CAT19002&b=1" matches, while "a=CAT190021" does not.
     */
    private static List<String> sent(String path, String user) {
        List<String> sent = new java.util.ArrayList<>();
        for (String request : StandInServer.received(path)) {
            if (request.contains("=" + user + "&") || request.endsWith("=" + user)) {
                sent.add(request);
            }
        }
        return sent;
    }

    @Test
    public void firstStartRegistersTheDeviceAndTheSecondSendsTheOldPair() {
        StandInServer.start();
        // Baseline counts for this id, so the assertions below index and count only requests made
        // in this test.
        int devices = sent("/local/tempcms/appinfo_users.php", "CAT19002").size();
        int tokens = sent("/update/token", "CAT19002").size();
        MainActivity main = signIn("CAT17", "CAT19002", "Ravi");
        Menu drawer = AppFlow.drawer(main);
        Context app = RuntimeEnvironment.getApplication();
        // Waits until a token is stored as the old token and exactly one device registration for
        // this id has been sent.
        await(() -> app.getSharedPreferences("TokenDetails", 0).getString("oldtoken", "").length() > 0
                && sent("/local/tempcms/appinfo_users.php", "CAT19002").size() == devices + 1);
        // Waits for the status lookup to store "no" under wcstatus. The feedback item is then
        // expected to be hidden.
        await(() -> "no".equals(app.getSharedPreferences("LoginDetails", 0).getString("wcstatus", null)));
        assertFalse(drawer.findItem(R.id.feedback).isVisible());
        String token = app.getSharedPreferences("TokenDetails", 0).getString("newtoken", "");
        assertEquals("CAT19002", app.getSharedPreferences("TokenDetails", 0).getString("olduser", ""));
        // Index tokens is the first token request of this test, which must mark a new install.
        assertTrue(sent("/update/token", "CAT19002").get(tokens).contains("new_install=Y"));
        assertTrue(sent("/local/tempcms/applogin.php", "CAT19002").stream().anyMatch(r -> r.contains("tokenid=" + token)));

        // A second start of the home must send one more token request carrying the stored user and
        // token pair. It must not register the device again.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> sent("/update/token", "CAT19002").size() == tokens + 2);
        String second = sent("/update/token", "CAT19002").get(tokens + 1);
        assertTrue(second, second.contains("new_install=N") && second.contains("old_user=CAT19002") && second.contains("old_token=" + token));
        assertEquals(devices + 1, sent("/local/tempcms/appinfo_users.php", "CAT19002").size());
    }

    @Test
    public void aTokenThePushServiceRefusesIsNotKeptAsTheOldPair() {
        signIn("CAT20", "NOBODY7", "Nobody");
        await(() -> !sent("/update/token", "NOBODY7").isEmpty());
        // Advancing the clock gives any delayed write the chance to happen before the test checks
        // that no old token was kept.
        AppFlow.awaitTime(1000);
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("TokenDetails", 0).getString("oldtoken", ""));
    }

    @Test
    public void failingStatusDeviceAndTokenLookupsLeaveTheHomeUp() {
        String[] paths = {"/local/tempcms/appallstatus.php", "/local/tempcms/appinfo_users.php", "/local/tempcms/applogin.php"};
        StandInServer.start();
        AppFlow.whileFailing(() -> {
            // Only POST requests to the login path are counted, because the token refresh below is
            // detected as a new POST.
            long asked = sent(paths[2], "CAT21004").stream().filter(r -> r.startsWith("POST")).count();
            MainActivity main = signIn("CAT21", "CAT21004", "Arjun");
            // Starting the instance id service triggers a token refresh, which posts to the login
            // path.
            Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
            await(() -> !sent(paths[1], "CAT21004").isEmpty() && sent(paths[2], "CAT21004").stream().filter(r -> r.startsWith("POST")).count() > asked);
            AppFlow.awaitTime(1000);
            // After status, device and login requests have all failed, the home must still show
            // its welcome line.
            assertTrue(AppFlow.texts(main).contains("Welcome Arjun"));
        }, paths);
    }

    @Test
    public void aRefreshedTokenIsKeptSentAndAnnounced() throws Exception {
        signIn("CAT20", "CAT20001", "Asha");
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver hand the broadcast intent back to the
        // test.
        final Intent[] announced = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = intent;
            }
        }, new IntentFilter("registrationComplete"));
        int before = sent("/update/token", "CAT20001").size();
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        // The token is read right after startCommand, so both the stored regId and the broadcast
        // are expected without waiting.
        String token = app.getSharedPreferences("ah_firebase", 0).getString("regId", null);
        assertEquals(token, announced[0].getStringExtra("token"));
        await(() -> sent("/update/token", "CAT20001").size() > before);
        assertTrue(sent("/update/token", "CAT20001").get(before).contains("device_token=" + token));
        // Picks the first non-loopback address over all interfaces. The token request must carry
        // it as a whole device_ip parameter.
        String ip = null;
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(n.getInetAddresses())) {
                ip = ip == null && !a.isLoopbackAddress() ? a.getHostAddress() : ip;
            }
        }
        assertTrue(sent("/update/token", "CAT20001").get(before), sent("/update/token", "CAT20001").get(before).contains("&device_ip=" + ip + "&"));
        // The refreshed token must also reach the login path in a POST.
        await(() -> sent("/local/tempcms/applogin.php", "CAT20001").stream().anyMatch(r -> r.startsWith("POST") && r.contains("tokenid=" + token)));
    }

    @Test
    public void theNotificationLinkCarriesTheStoredUserTokenAndInstance() {
        MainActivity main = signIn("CAT20", "CAT20001", "Asha");
        Context app = RuntimeEnvironment.getApplication();
        // The link is built from stored values, so the test waits until sign-in has stored a token
        // before clicking.
        await(() -> app.getSharedPreferences("TokenDetails", 0).getString("oldtoken", "").length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.count_menu).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(SampWebActivity.class.getName(), page.getComponent().getClassName());
        String token = app.getSharedPreferences("TokenDetails", 0).getString("newtoken", "");
        String url = page.getStringExtra("url");
        // Each value must be followed by "&", which rules out a prefix of a longer value matching.
        assertTrue(url, url.contains("user_id=CAT20001&") && url.contains("device_token=" + token + "&")
                && url.contains("instance_id=" + app.getSharedPreferences("TokenDetails", 0).getString("instanceId", "") + "&"));
    }

    @Test
    public void aFreeUserRegistersAndAnIncompleteFormGetsTheServersAnswer() {
        CategoryActivity start = AppFlow.fillCategory("CAT_FREEUSER", "kiran2", "Kiran");
        // With the registration path failing, the click must end in the network toast.
        AppFlow.whileFailing(() -> {
            start.findViewById(R.id.register).performClick();
            await(() -> "Please check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        }, "/local/timecms/app_freereg.php");
        // Resetting toasts makes the wait below see the server's answer rather than the earlier
        // network message.
        ShadowToast.reset();
        start.findViewById(R.id.register).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // With some fields still empty, the server's reply is shown as a toast and no screen
        // starts.
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(start).peekNextStartedActivity() == null);

        // Fills the six remaining fields, so the next click submits a complete form.
        for (int field : new int[]{R.id.lastname, R.id.email, R.id.mobile, R.id.city, R.id.password, R.id.otp}) {
            ((android.widget.EditText) start.findViewById(field)).setText("x1");
        }
        start.findViewById(R.id.register).performClick();
        await(() -> shadowOf(start).peekNextStartedActivity() != null);
        MainActivity main = AppFlow.next(start, MainActivity.class);
        assertEquals("CAT_FREEUSER", MainActivity.usertype);
        assertEquals("kiran2", MainActivity.idcard);
        // Index 2 is the third registration request for this id: after the failed and the
        // incomplete attempts.
        assertTrue(sent("/local/timecms/app_freereg.php", "kiran2").get(2).contains("city=x1"));
    }
}
