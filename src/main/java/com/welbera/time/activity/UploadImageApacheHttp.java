/*
 * Compresses the bitmap to JPEG on the calling thread, then sends it from a new thread as a
 * multipart POST. The POST has an "idcardno" text part and an "image" part named after the card,
 * as in "1234.jpg". The result reaches the handler as a message: what 0 carries the body of a 200
 * answer. what 1 carries either the body of any other status or the thrown exception, so its
 * receiver must check the object's type.
 */
package com.welbera.time.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.ByteArrayOutputStream;

/**
 * Posts a profile photo as a JPEG file part, with the ID card number beside it, on its own thread.
 * The handler then gets what 0 with the server's answer, or what 1 with the error.
 */
public class UploadImageApacheHttp {

    public void doFileUpload(final String url, final Bitmap bitmap, final String idcardno, final Handler handler) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 90 of 100; the bytes are ready before the thread starts, so the bitmap is only
        // read on the caller's thread.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is made for each upload.
                    HttpClient client = HttpClients.createDefault();
                    HttpPost post = new HttpPost(url);
                    post.setEntity(MultipartEntityBuilder.create()
                            .addTextBody("idcardno", idcardno)
                            .addBinaryBody("image", bytes.toByteArray(), ContentType.create("image/jpeg"), idcardno + ".jpg")
                            .build());
                    HttpResponse response = client.execute(post);
                    String answer = EntityUtils.toString(response.getEntity());
                    // Any status other than 200, including other 2xx codes, is reported as what 1
                    // with the body text.
                    handler.obtainMessage(response.getStatusLine().getStatusCode() == 200 ? 0 : 1, answer).sendToTarget();
                } catch (Exception e) {
                    Log.e("UploadImageApacheHttp", "upload failed", e);
                    // Here the message object is the exception, not a String.
                    handler.obtainMessage(1, e).sendToTarget();
                }
            }
        }).start();
    }
}
