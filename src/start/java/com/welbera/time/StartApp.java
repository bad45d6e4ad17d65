/*
 * Drives the app headlessly under Robolectric as one test: it resolves the launcher activity
 * through the package manager, fills the sign-in form with AppFlow.fill and any extra field pairs,
 * presses sign in or register, then follows whatever activity the app starts. Each displayed
 * screen goes through show, which prints its texts and writes the next numbered PNG, so the shot
 * counter orders the files across the whole run. follow needs settle to run the main looper and
 * let network answers arrive before it reads the started intent. The optional click step clears
 * pending starts first so follow sees only what the click opened.
 */
package com.welbera.time;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.welbera.time.activity.CategoryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the host's part only. It boots the app from the manifest's launcher, signs
 * in through the launcher's own fields with -Dcategory, -Didcard and -Dname (more fields as
 * -Dfields=id=value,id=value), prints the visible texts and writes target/start/1.png; with
 * -Dclick=id it clicks that drawer item or home tile and prints and shoots the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Incremented just before each write, so the launcher screen is 1.png, the signed-in screen
     * 2.png and a clicked screen 3.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app; found.get(0) throws IndexOutOfBoundsException
        // if no launcher activity resolves.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.welbera.time");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName("com.welbera.time", found.get(0).activityInfo.name);
        // setup runs create, start and resume, so the form's views exist before filling; the cast
        // on the next line fails if the launcher is not CategoryActivity.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        AppFlow.fill((CategoryActivity) screen, System.getProperty("category", "CAT20"), System.getProperty("idcard", "T100"), System.getProperty("name", "Student"));
        // An empty property splits to one empty string, which has no "=" and is skipped; split
        // with limit 2 keeps later "=" in the value, so "note=a=b" sets view note to "a=b".
        for (String field : System.getProperty("fields", "").split(",")) {
            if (field.contains("=")) {
                String[] pair = field.split("=", 2);
                ((EditText) screen.findViewById(id(pair[0]))).setText(pair[1]);
            }
        }
        show(screen);
        // Boolean.getBoolean is true only when the register property is "true"; anything else
        // presses signin.
        screen.findViewById(id(Boolean.getBoolean("register") ? "register" : "signin")).performClick();
        screen = follow(screen);
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            // Without this, a start left over from sign-in could be taken as the screen the click
            // opened.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            NavigationView drawer = screen.findViewById(id("nav_view"));
            // Drawer entries are menu items, not views, so they are tried first; otherwise the id
            // is clicked as a view such as a home tile.
            if (drawer != null && drawer.getMenu().findItem(id(click)) != null) {
                drawer.getMenu().performIdentifierAction(id(click), 0);
            } else {
                screen.findViewById(id(click)).performClick();
            }
            follow(screen);
        }
    }

    private static int id(String name) {
        // getIdentifier returns 0 when no id resource has that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.welbera.time");
    }

    /**
     * Opens the screen from started last, once the answers it waited for came, as the system
     * would, and shows whatever is on top.
     */
    private Activity follow(Activity from) throws IOException {
        // Waits up to three seconds for a started activity; getNextStartedActivity then removes it
        // from the queue.
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = from;
        // An intent with no component is implicit, so it is only printed; a component that names
        // no loadable class also leaves the previous screen in place.
        if (next != null && next.getComponent() != null) {
            System.out.println("OPENS " + next.getComponent().getShortClassName() + " " + next.getExtras());
            try {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                System.out.println("not an app screen: " + next);
            }
        } else if (next != null) {
            System.out.println("OPENS " + next);
        }
        // A condition that never holds makes settle run its full three seconds, giving the new
        // screen's own requests time to answer before it is drawn.
        settle(() -> false);
        show(screen);
        return screen;
    }

    /** Lets the network's answers arrive and the main looper run until done holds, three seconds at most. */
    private static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 3000;
        // Each round advances the looper clock 100 ms and sleeps 50 ms of real time; a condition
        // already true returns without idling, and an interrupt stops waiting early.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppFlow.idleFor(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /** Prints every window's visible texts, top window last, and draws them into one PNG. */
    private void show(Activity screen) throws IOException {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("SCREEN " + screen.getClass().getSimpleName());
        // Windows listed before this activity's decor belong to screens beneath it and are
        // skipped; if the decor is absent, indexOf gives -1 and max makes every window drawn.
        for (View window : windows.subList(Math.max(0, windows.indexOf(decor)), windows.size())) {
            if (!window.isShown()) {
                continue;
            }
            if (window != decor) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // Dims what is drawn so far, as the system does behind a dialog: a dimAmount
                    // of 0.6 gives alpha 153.
                    canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
                }
            }
            canvas.save();
            // Centres each window on the decor-sized bitmap: a 300x200 dialog on 720x1280 is drawn
            // at (210, 540).
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
            System.out.println("VISIBLE " + AppFlow.texts(window));
        }
        File file = new File("target/start/" + (++shot) + ".png");
        // Creates the target/start directory on first use, since FileOutputStream does not.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SHOT " + file.getAbsolutePath());
    }
}
