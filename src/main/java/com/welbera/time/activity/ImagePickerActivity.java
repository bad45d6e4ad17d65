package com.welbera.time.activity;

import android.app.Activity;
import android.content.Context;

// Placeholder until its issue writes this screen.
public class ImagePickerActivity extends Activity {
    public static void showImagePickerOptions(Context context, PickerOptionListener listener) {
    }

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }
}
