package com.welbera.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.welbera.time.activity.CategoryActivity;
import com.welbera.time.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void signInOpensHome() {
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        Spinner spinner = category.findViewById(R.id.category);
        spinner.setSelection(6);
        ((EditText) category.findViewById(R.id.idcardno)).setText("12345");
        ((EditText) category.findViewById(R.id.name)).setText("asha rao");
        category.findViewById(R.id.signin).performClick();
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(main.getSupportFragmentManager().getFragments());
    }
}
