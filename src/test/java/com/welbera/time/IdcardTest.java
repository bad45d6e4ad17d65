/*
 * Tests the ID card shown after sign-in, the photo pick and upload, and a faculty member's
 * attendance screens. Each test signs out first, clearing the kept login so whether sign-in
 * redirects to the card depends only on the new user. pickerOptions covers the runtime-permission
 * step: the first request starts Dexter's screen, which finishes once the host grants the
 * permissions, and later requests show the options dialog directly. whileFailing makes the named
 * endpoints answer with status 500 for the duration of its action.
 */
package com.welbera.time;

import static com.welbera.time.AppFlow.await;
import static com.welbera.time.AppFlow.drawer;
import static com.welbera.time.AppFlow.next;
import static com.welbera.time.AppFlow.signIn;
import static com.welbera.time.AppFlow.signOut;
import static com.welbera.time.AppFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.karumi.dexter.DexterActivity;
import com.welbera.time.activity.CategoryActivity;
import com.welbera.time.activity.Idcard_Activity;
import com.welbera.time.activity.ImagePickerActivity;
import com.welbera.time.activity.MainActivity;
import com.welbera.time.activity.Student_Attendance;
import com.welbera.time.activity.Student_Attendance_Sub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IdcardTest {
    /**
     * The card asks for a photo. The first time, the host grants the permissions and runs Dexter's
     * screen; once granted, Dexter goes straight on to the picker's options.
     */
    private static AlertDialog pickerOptions(Idcard_Activity card) {
        // Either Dexter's permission screen starts or, with permissions already held, the options
        // dialog shows.
        await(() -> shadowOf(card).peekNextStartedActivity() != null || options() != null);
        if (options() == null) {
            // Permissions are granted before Dexter's activity is built, so it finishes at once
            // instead of waiting for a user.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            assertTrue(next(card, DexterActivity.class).isFinishing());
        }
        return options();
    }

    private static AlertDialog options() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dismissed dialog yields null, so the wait above keeps going until a showing one
        // appears.
        return latest instanceof AlertDialog && latest.isShowing() ? (AlertDialog) latest : null;
    }

    private static int width(Drawable drawable) {
        // Compares bitmap widths; any drawable that is not a bitmap gives -1.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    @Test
    public void theCardShowsTheUsersDetailsAndAFirstSignInWithoutPhotoIsSentThere() {
        signOut();
        MainActivity main = signIn("FACULTY", "F101", "Meera");
        Idcard_Activity card = next(main, Idcard_Activity.class);
        // The faculty card shows a faculty code, with the ID number view hidden, and the name from
        // the server rather than the typed one.
        await(() -> texts(card).contains("Faculty Code : F101"));
        assertTrue(texts(card).contains("Name : Meera Iyer"));
        assertFalse(card.findViewById(R.id.idno).isShown());
        AlertDialog options = pickerOptions(card);
        // The dialog offers two options; position 1 is the gallery, as the upload test shows.
        assertEquals(2, options.getListView().getCount());
        options.dismiss();

        signOut();
        main = signIn("CAT20", "CAT20001", "Asha");
        // A student with no photo is also sent to the card; consuming that start lets next pick up
        // the drawer's start instead.
        assertEquals(Idcard_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(main).performIdentifierAction(R.id.nav_idcard, 0);
        Idcard_Activity student = next(main, Idcard_Activity.class);
        await(() -> texts(student).contains("ID NO : CAT20001"));
        List<String> shown = texts(student);
        assertTrue(shown.toString(), shown.containsAll(List.of("Batch Code : HYD20A", "Centre : Hyderabad", "Name : Asha Rao", "Course : REGULAR1V")));
        pickerOptions(student).dismiss();

        signOut();
        // This user's sign-in starts no card.
        assertNull(shadowOf(signIn("COR19", "COR18003", "Neha")).getNextStartedActivity());
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedAndShownOnTheCardAndInTheDrawer() throws Exception {
        signOut();
        MainActivity main = signIn("CAT21", "CAT21004", "Arjun");
        Idcard_Activity card = next(main, Idcard_Activity.class);

        // A cancelled pick changes nothing.
        pickerOptions(card).getListView().performItemClick(null, 1, 1);
        ImagePickerActivity picker = next(card, ImagePickerActivity.class);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The picker's result is passed back to the card by hand, as the system would deliver it.
        shadowOf(card).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A cancelled pick stores no profile picture and sends no upload.
        assertEquals("", card.getSharedPreferences("LoginDetails", 0).getString("profilepic", ""));
        assertTrue(StandInServer.received("/imagecropper/image_upload_app.php").isEmpty());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // A real 40x30 PNG is served at this content Uri, so the picker reads genuine image bytes.
        shadowOf(card.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Permissions are held now, so the options dialog shows without Dexter.
        card.findViewById(R.id.photo).performClick();
        pickerOptions(card).getListView().performItemClick(null, 1, 1);
        picker = next(card, ImagePickerActivity.class);
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        shadowOf(card).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> !StandInServer.received("/imagecropper/image_upload_app.php").isEmpty());

        // The next start, with a picture now, stays home; the drawer shows the kept photo, and the
        // card the same photo from the server.
        MainActivity again = next(Robolectric.buildActivity(CategoryActivity.class).setup().get(), MainActivity.class);
        // With a photo now set, the main screen no longer sends the user to the card.
        assertNull(shadowOf(again).getNextStartedActivity());
        ImageView header = ((NavigationView) again.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imageView);
        int placeholder = width(again.getResources().getDrawable(R.drawable.profilepic));
        // Waits until the drawer header shows the kept photo instead of the placeholder.
        await(() -> width(header.getDrawable()) != placeholder);
        drawer(again).performIdentifierAction(R.id.nav_idcard, 0);
        ImageView photo = next(again, Idcard_Activity.class).findViewById(R.id.photo);
        // The card's photo, loaded from the server, must match the header's width.
        await(() -> width(photo.getDrawable()) == width(header.getDrawable()));
    }

    @Test
    public void aFacultyTakesTheAttendanceOfAScheduledClass() {
        signOut();
        MainActivity main = signIn("FACULTY", "F101", "Meera");
        // Discards the card redirect so next below sees the drawer's start.
        shadowOf(main).getNextStartedActivity();
        drawer(main).performIdentifierAction(R.id.stud_attendance, 0);
        Student_Attendance schedule = next(main, Student_Attendance.class);
        ListView classes = schedule.findViewById(R.id.list);
        await(() -> texts(classes).contains("Reading Comprehension"));
        assertTrue(texts(classes).containsAll(List.of("Algebra - Quadratics", "10:00 AM - 12:00 PM", "Submitted Count is :2")));

        // The second class row's link opens the student list for that class.
        classes.getChildAt(1).findViewById(R.id.tvWebsite_url).performClick();
        Student_Attendance_Sub sub = next(schedule, Student_Attendance_Sub.class);
        ListView students = sub.findViewById(R.id.list);
        await(() -> students.getCount() == 2);
        assertTrue(texts(sub).containsAll(List.of("Reading Comprehension", "Asha Rao (CAT20001)", "Arjun Nair (CAT21004)")));
        // No student starts checked; checking the first and submitting finishes the sub screen.
        assertEquals(0, students.getCheckedItemCount());
        students.performItemClick(null, 0, 0);
        sub.findViewById(R.id.submit).performClick();
        await(sub::isFinishing);
        assertEquals("Attendance submitted", ShadowToast.getTextOfLatestToast());
        // The schedule shows the submitted count drop from 2 to 1 once the sub screen finishes.
        assertTrue(texts(classes).contains("Submitted Count is :1"));
        drawer(main).performIdentifierAction(R.id.stud_attendance, 0);
        ListView kept = next(main, Student_Attendance.class).findViewById(R.id.list);
        // Reopening the schedule reloads it and still shows the new count.
        await(() -> texts(kept).contains("Submitted Count is :1"));

        AppFlow.whileFailing(() -> {
            drawer(main).performIdentifierAction(R.id.stud_attendance, 0);
            next(main, Student_Attendance.class);
            // A failing schedule request shows the network toast.
            await(() -> "Please check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        }, "/moodle/aimcatresults/getsec_fact.aspx");
    }

    @Test
    public void aCardWhoseLookupFailsShowsTheKeptDetails() {
        signOut();
        MainActivity main = signIn("CAT20", "CAT20001", "Asha");
        AppFlow.whileFailing(() -> {
            Idcard_Activity card = next(main, Idcard_Activity.class);
            await(() -> texts(card).contains("ID NO : CAT20001"));
            // With the lookup failing, the card shows the typed name kept at sign-in rather than
            // the server's full name.
            assertTrue(texts(card).contains("Name : Asha"));
        }, "/local/tempcms/student_idcard.php");
    }

    @Test
    public void offlineTheCardAndTheAttendanceOnlyAskForTheNetwork() {
        signOut();
        MainActivity main = signIn("FACULTY", "F101", "Meera");
        shadowOf(main).getNextStartedActivity();
        AppFlow.offline();
        for (int item : new int[]{R.id.nav_idcard, R.id.stud_attendance}) {
            drawer(main).performIdentifierAction(item, 0);
            // Offline, neither entry starts a screen; each only shows the network toast.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        }
    }
}
