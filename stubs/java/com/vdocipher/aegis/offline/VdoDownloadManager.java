// Stand-in for VdoCipher's download manager (the SDK is not served): a download fetches the media
// from the media host (MediaHost) into a file in app storage; listeners hear on the main thread.
package com.vdocipher.aegis.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vdocipher.aegis.MediaHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VdoDownloadManager {
    private final Context context;

    public interface EventListener {
        void onCompleted(String mediaId);

        void onFailed(String mediaId, String reason);
    }

    private VdoDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VdoDownloadManager getInstance(Context context) {
        return new VdoDownloadManager(context);
    }

    public void enqueue(final String mediaId, final String otp, final String playbackInfo, final EventListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reason = null;
                try {
                    byte[] media = MediaHost.fetch(otp, playbackInfo);
                    File file = MediaHost.file(context, mediaId);
                    File part = new File(file.getPath() + ".part");
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(part)) {
                        out.write(media);
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("could not store " + mediaId);
                    }
                } catch (IOException e) {
                    reason = e.getMessage();
                }
                final String failure = reason;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onCompleted(mediaId);
                        } else {
                            listener.onFailed(mediaId, failure);
                        }
                    }
                });
            }
        }).start();
    }

    public void remove(String... mediaIds) {
        for (String mediaId : mediaIds) {
            MediaHost.file(context, mediaId).delete();
        }
    }
}
