package com.welbera.time.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.welbera.time.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a picture with the camera app (image_picker_option 0) or picks one from the gallery (1),
 * crops it to the requested aspect ratio, scales it down to the maximum size when one is set, and
 * returns the saved copy's Uri as the Parcelable extra "path". A cancelled pick returns
 * RESULT_CANCELED.
 */
public class ImagePickerActivity extends Activity {
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final int REQUEST_GALLERY_IMAGE = 1;
    boolean lockAspectRatio, setBitmapMaxWidthHeight;
    int aspectRatioX, aspectRatioY, bitmapMaxWidth, bitmapMaxHeight;

    /**
     * Asks whether to take a picture or choose one from the gallery and tells the listener.
     */
    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.lbl_set_profile_photo));
        String[] options = {context.getString(R.string.lbl_take_camera_picture), context.getString(R.string.lbl_choose_from_gallery)};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    listener.onTakeCameraSelected();
                } else {
                    listener.onChooseGallerySelected();
                }
            }
        });
        builder.create().show();
    }

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);
        aspectRatioX = intent.getIntExtra("aspect_ratio_x", 1);
        aspectRatioY = intent.getIntExtra("aspect_ratio_Y", 1);
        setBitmapMaxWidthHeight = intent.getBooleanExtra("set_bitmap_max_width_height", false);
        bitmapMaxWidth = intent.getIntExtra("max_width", 1000);
        bitmapMaxHeight = intent.getIntExtra("max_height", 1000);
        if (savedInstanceState != null) {
            return;
        }
        if (intent.getIntExtra("image_picker_option", -1) == REQUEST_IMAGE_CAPTURE) {
            // Without EXTRA_OUTPUT the camera app returns the picture as the "data" extra.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            }
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            scale(crop(bitmap)).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Intent result = new Intent();
            result.putExtra("path", Uri.fromFile(file));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The largest centred part with the aspect ratio x:Y. For example a 400x300 picture at 1:1
     * becomes its middle 300x300.
     */
    private Bitmap crop(Bitmap bitmap) {
        if (!lockAspectRatio) {
            return bitmap;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int cropWidth = Math.min(width, height * aspectRatioX / aspectRatioY);
        int cropHeight = Math.min(height, width * aspectRatioY / aspectRatioX);
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    /**
     * Scales down, keeping the proportions, to fit the maximum width and height when they are set.
     */
    private Bitmap scale(Bitmap bitmap) {
        float ratio = Math.min((float) bitmapMaxWidth / bitmap.getWidth(), (float) bitmapMaxHeight / bitmap.getHeight());
        if (!setBitmapMaxWidthHeight || ratio >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }
}
