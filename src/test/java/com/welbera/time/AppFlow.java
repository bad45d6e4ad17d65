package com.welbera.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbera.time.activity.CategoryActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.fragment.FragmentEnrolleduser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import standin.StandInServer;
import org.robolectric.RuntimeEnvironment;

/**
 * What a user does in the tests: sign in from the app's start, follow the screens it opens, and
 * wait for the network's answers, which arrive on the main looper as on a device.
 */
public final class AppFlow {
    private AppFlow() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run, for animations. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper while millis of real time pass, so answers under way arrive. */
    public static void awaitTime(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Idles a second after the server got count requests to path, so their answers are handled. */
    public static void answered(String path, int count) {
        await(() -> StandInServer.received(path).size() >= count);
        awaitTime(1000);
    }

    /** Does action while the stand-in server answers each of paths with an error status. */
    public static void whileFailing(Runnable action, String... paths) {
        for (String path : paths) {
            StandInServer.fail(path, 500);
        }
        try {
            action.run();
        } finally {
            for (String path : paths) {
                StandInServer.fail(path, 0);
            }
        }
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The launcher's screen, filled in and sent as a user would. */
    public static CategoryActivity fillCategory(String category, String idcard, String name) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return fill(Robolectric.buildActivity(CategoryActivity.class).setup().get(), category, idcard, name);
    }

    public static CategoryActivity fill(CategoryActivity start, String category, String idcard, String name) {
        StandInServer.start();
        Spinner spinner = start.findViewById(R.id.category);
        List<String> categories = Arrays.asList(start.getResources().getStringArray(R.array.categories));
        spinner.setSelection(categories.indexOf(category));
        idle();
        ((EditText) start.findViewById(R.id.idcardno)).setText(idcard);
        ((EditText) start.findViewById(R.id.name)).setText(name);
        return start;
    }

    public static MainActivity signIn(String category, String idcard, String name) {
        CategoryActivity start = fillCategory(category, idcard, name);
        start.findViewById(R.id.signin).performClick();
        await(() -> shadowOf(start).peekNextStartedActivity() != null);
        return next(start, MainActivity.class);
    }

    /** Forgets the signed-in user, as the drawer's logout does. */
    public static void signOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    public static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    /** The request threads running now. */
    public static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /** The enrolled student's home, which no sign-in shows, put in place of the main screen's home. */
    public static FragmentEnrolleduser enrolledHome(MainActivity main) {
        FragmentEnrolleduser home = new FragmentEnrolleduser();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.flContent, home).commitNow();
        return home;
    }

    /** The screen that from started last, started as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The texts a user sees on the screen. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the row at position, as a user would. */
    public static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The text of the view id in each row of list. */
    public static List<String> rowTexts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
