// Stand-in for the VdoCipher service's media host (the SDK is not served): the download manager and
// player stand-ins fetch a video's media from the stand-in server with the OTP and playback info the
// institute's server issued for it, and keep downloads as files in app storage.
package com.vdocipher.aegis;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class MediaHost {
    private static final String MEDIA = "https://media.vdocipher.example/media";

    private MediaHost() {
    }

    public static byte[] fetch(String otp, String playbackInfo) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(MEDIA + "?otp=" + URLEncoder.encode(String.valueOf(otp), "UTF-8")
                + "&playbackInfo=" + URLEncoder.encode(String.valueOf(playbackInfo), "UTF-8")).openConnection();
        try {
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("the media host answered " + c.getResponseCode());
            }
            try (InputStream in = c.getInputStream()) {
                return read(in);
            }
        } finally {
            c.disconnect();
        }
    }

    /** Where the download of mediaId is kept. */
    public static File file(Context context, String mediaId) {
        return new File(new File(context.getApplicationContext().getFilesDir(), "vdocipher"), mediaId);
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
