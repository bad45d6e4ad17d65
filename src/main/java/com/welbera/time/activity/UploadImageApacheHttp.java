package com.welbera.time.activity;

import android.graphics.Bitmap;
import android.os.Handler;

// Placeholder until its issue writes the upload.
public class UploadImageApacheHttp {
    public void doFileUpload(String url, Bitmap bitmap, String idcardno, Handler handler) {
    }
}
