/*
 * Robolectric tests of sign-in and the home screen: the home fragment and drawer items per user
 * type, stored course data, logout, offline start, rate, share and update, the back key and crash
 * restart. Sign-in goes through AppFlow; state is checked in the "LoginDetails", "TokenDetails"
 * and "foundation" preferences. Several tests inspect the main looper to check that a destroyed
 * home leaves no pending work.
 */
package com.welbera.time;

import static com.welbera.time.AppFlow.drawer;
import static com.welbera.time.AppFlow.next;
import static com.welbera.time.AppFlow.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ImageView;

import com.welbera.time.activity.CategoryActivity;
import com.welbera.time.activity.Gaupdates_Activity;
import com.welbera.time.activity.Idcard_Activity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.OfflineVideoWatch_Activity;
import com.welbera.time.activity.Testprep_Activity;
import com.welbera.time.fragment.FragmentFaculty;
import com.welbera.time.fragment.FragmentFreeuser;
import com.welbera.time.fragment.FragmentOnlineCourses;
import com.welbera.time.fragment.FragmentScholar;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void signInShowsTheHomeOfEachUserType() {
        // Each row pairs a user type with the fragment class its home is expected to show.
        Object[][] homes = {{"CAT_FREEUSER", FragmentFreeuser.class}, {"CATSCH", FragmentScholar.class},
                {"FACULTY", FragmentFaculty.class}, {"CAT20", FragmentOnlineCourses.class}};
        for (Object[] home : homes) {
            AppFlow.signOut();
            // The name is given in mixed case and expected back title-cased in the welcome line.
            MainActivity main = signIn((String) home[0], "T100", "asha RAO");
            assertEquals(home[1], main.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass());
            assertTrue(AppFlow.texts(main).contains("Welcome Asha Rao"));
        }
    }

    @Test
    public void aHomeWithoutAProfilePictureLeavesTheBundledPictureWhole() {
        Context app = RuntimeEnvironment.getApplication();
        signIn("CAT20", "CAT20001", "Asha");
        // The literal "NULL" is stored as the profile picture, so both homes fall back to the
        // bundled drawable.
        app.getSharedPreferences("LoginDetails", 0).edit().putString("profilepic", "NULL").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checks the activity header image and the enrolled home's image in turn. Neither may
        // recycle the bitmap that the resources share.
        for (ImageView profile : new ImageView[]{main.findViewById(R.id.profile), AppFlow.enrolledHome(main).getView().findViewById(R.id.profile)}) {
            AppFlow.await(() -> profile.getDrawable() != null);
            assertFalse(((BitmapDrawable) app.getResources().getDrawable(R.drawable.profilepic)).getBitmap().isRecycled());
        }
    }

    @Test
    public void aHomesTimerStopsWithItsScreen() throws InterruptedException {
        List<Fragment> homes = new ArrayList<>();
        // ENROLLED signs in as CAT20 and adds the enrolled home to the fragments being watched.
        for (String type : new String[]{"CAT_FREEUSER", "CATSCH", "CAT20", "ENROLLED"}) {
            AppFlow.signOut();
            signIn(type.replace("ENROLLED", "CAT20"), "T1", "Asha");
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            homes.add(type.equals("ENROLLED") ? AppFlow.enrolledHome(main.get()) : main.get().getSupportFragmentManager().findFragmentById(R.id.flContent));
            main.pause().stop().destroy();
        }
        // Both the looper clock and wall time move on 2.5 s, so a tick scheduled either way has
        // had time to post.
        AppFlow.awaitTime(2500);
        Thread.sleep(2500);
        // a timer's tick waits on the main looper: a runnable inside a runnable of the home
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            Runnable tick = m.getCallback();
            // Matches a class nested two levels inside a fragment, such as Fragment$1$2. Its
            // this$1 is the outer anonymous object, and that object's this$0 is the fragment. No
            // pending tick may belong to a destroyed home.
            if (tick != null && tick.getClass().getName().matches("com\\.welbera\\.time\\.fragment\\.\\w+\\$\\d+\\$\\d+")) {
                assertFalse(homes.contains(ReflectionHelpers.getField(ReflectionHelpers.getField(tick, "this$1"), "this$0")));
            }
        }
    }

    @Test
    public void anEmptyIdCardIsRefusedAndASignedInUserGoesStraightOn() {
        // A blank id card must be refused, so no screen starts.
        CategoryActivity start = AppFlow.fillCategory("CAT20", " ", "Asha");
        start.findViewById(R.id.signin).performClick();
        assertNull(shadowOf(start).getNextStartedActivity());
        signIn("CAT20", "T100", "Asha");
        // Once signed in, a fresh category screen goes straight to the home.
        next(Robolectric.buildActivity(CategoryActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void signInKeepsTheCardsCourseAndCentreWhoseVideosTileOpensGaUpdates() {
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0);
        MainActivity main = signIn("CAT21", "CAT21004", "Arjun");
        assertEquals("ONLINE1V", login.getString("course", null));
        assertEquals("Online", login.getString("centre", null));
        // For this card, the videos tile shows the GA updates picture and opens that screen.
        assertEquals(R.drawable.gaupdates, shadowOf(main.findViewById(R.id.videos).getBackground()).getCreatedFromResId());
        main.findViewById(R.id.videos).performClick();
        next(main, Gaupdates_Activity.class);

        login.edit().clear().commit();
        signIn("CAT20", "T100", "Asha"); // a card the server doesn't know
        // An unknown card stores an empty course rather than none.
        assertEquals("", login.getString("course", null));
    }

    @Test
    public void drawerItemsFollowTheUserType() {
        Menu menu = drawer(signIn("CAT20", "T1", "Asha"));
        assertTrue(menu.findItem(R.id.nav_slotbooking).isVisible());
        assertTrue(menu.findItem(R.id.nav_gkmodule).isVisible());
        assertTrue(menu.findItem(R.id.nav_feestruct).isVisible());
        assertFalse(menu.findItem(R.id.stud_attendance).isVisible());

        AppFlow.signOut();
        MainActivity faculty = signIn("FACULTY", "F1", "Ravi");
        // A faculty sign-in first opens the id card screen; next() consumes that start before the
        // drawer is read.
        next(faculty, Idcard_Activity.class);
        menu = drawer(faculty);
        assertFalse(menu.findItem(R.id.disclaimer).isVisible());
        assertFalse(menu.findItem(R.id.feedback).isVisible());
        assertTrue(menu.findItem(R.id.stud_attendance).isVisible());
        assertFalse(menu.findItem(R.id.nav_slotbooking).isVisible());

        AppFlow.signOut();
        menu = drawer(signIn("CAT_FREEUSER", "U1", "Mina"));
        assertFalse(menu.findItem(R.id.offlinevideo).isVisible());
        assertFalse(menu.findItem(R.id.nav_gkmodule).isVisible());
        assertFalse(menu.findItem(R.id.nav_idcard).isVisible());
    }

    @Test
    public void logoutClearsTheSignInAndReturnsToTheCategoryScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds one stored item, so that logout's clearing can be seen.
        app.getSharedPreferences("foundation", 0).edit().putInt("array_size", 1).putString("array_0", "QA").commit();
        MainActivity main = signIn("CAT20", "T1", "Asha");
        drawer(main).performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // Logout leaves empty strings rather than removing the keys.
        assertEquals("", app.getSharedPreferences("LoginDetails", 0).getString("idcard", null));
        assertEquals("", app.getSharedPreferences("TokenDetails", 0).getString("newtoken", null));
        assertEquals("", app.getSharedPreferences("foundation", 0).getString("array_0", null));
        next(main, CategoryActivity.class);
    }

    @Test
    public void aClosedHomeStopsRebuildingItsMenu() {
        StandInServer.start();
        // Writes the sign-in directly, so the home loads without the sign-in flow.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0).edit().putString("idcard", "T1").putString("usertype", "CAT_FREEUSER").commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop().destroy();
        AppFlow.idleFor(3000);
        // A zero next-task time means nothing is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void offlineStartStopsFreeUsersAndSendsOthersToOfflineVideos() {
        signIn("CAT20", "T1", "Asha");
        AppFlow.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in non-free user is sent to offline videos, and the home finishes.
        next(main, OfflineVideoWatch_Activity.class);
        assertTrue(main.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0).edit().putString("usertype", "CAT_FREEUSER").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A free user offline gets a dialog instead.
        assertTrue(AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No network available"));
    }

    @Test
    public void rateShareUpdateAndBack() {
        MainActivity main = signIn("CAT20", "T1", "Asha");
        assertNull(ShadowDialog.getLatestDialog());
        drawer(main).performIdentifierAction(R.id.ratethisapp, 0);
        assertEquals("market://details?id=com.welbera.time", shadowOf(main).getNextStartedActivity().getDataString());
        drawer(main).performIdentifierAction(R.id.sharethisapp, 0);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.welbera.time", share.getStringExtra(Intent.EXTRA_TEXT));

        // Setting the installed version code to 108 makes the next home show the update dialog.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.welbera.time").versionCode = 108;
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        assertEquals("market://details?id=com.welbera.time", shadowOf(old).getNextStartedActivity().getDataString());

        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Steps the drawer's close animation: 20 frames of 50 ms, each followed by computeScroll.
        for (int frame = 0; frame < 20; frame++) {
            AppFlow.idleFor(50);
            layout.computeScroll();
        }
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        SecurityManager before = System.getSecurityManager();
        // With the drawer closed, back calls System.exit(0). This manager turns that call into an
        // exception so the test keeps running. Allowing every permission lets the previous manager
        // be restored.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The home intent is started before the exit call.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
    }

    @Test
    public void uncaughtExceptionsRestartTheApp() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            MainActivity main = signIn("CAT20", "T1", "Asha");
            // The app's default handler must start the category screen and finish the home.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
            Intent restart = shadowOf(main).getNextStartedActivity();
            assertEquals(CategoryActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue(main.isFinishing());

            // From another screen, the same handler starts the home instead.
            Testprep_Activity screen = Robolectric.buildActivity(Testprep_Activity.class).setup().get();
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
            next(screen, MainActivity.class);
        } finally {
            // Restoring the previous handler keeps later tests free of the app's restart
            // behaviour.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
