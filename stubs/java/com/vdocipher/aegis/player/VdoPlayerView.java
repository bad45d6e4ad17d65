// Stand-in for VdoCipher's player view (the SDK is not served): a plain renderer. It fetches an
// online video's media with its OTP and playback info from the media host (MediaHost), or reads a
// downloaded one from app storage, and shows the title the media carries, or why it cannot play.
package com.vdocipher.aegis.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vdocipher.aegis.MediaHost;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class VdoPlayerView extends TextView {

    public VdoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadOnline(final String otp, final String playbackInfo) {
        setText("Loading...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shown;
                try {
                    shown = render(MediaHost.fetch(otp, playbackInfo));
                } catch (IOException e) {
                    shown = "This video cannot be played: " + e.getMessage();
                }
                final String text = shown;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setText(text);
                    }
                });
            }
        }).start();
    }

    public void loadOffline(String mediaId) {
        try (InputStream in = new FileInputStream(MediaHost.file(getContext(), mediaId))) {
            setText(render(MediaHost.read(in)));
        } catch (IOException e) {
            setText("This video is not downloaded");
        }
    }

    private static String render(byte[] media) {
        return "Playing " + new String(media, StandardCharsets.UTF_8).trim();
    }
}
