// Stand-in for VdoCipher's download manager (the SDK is not served): downloaded media are files in app storage.
package com.vdocipher.aegis.offline;

import android.content.Context;

import java.io.File;

public class VdoDownloadManager {
    private final File dir;

    private VdoDownloadManager(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "vdocipher");
    }

    public static VdoDownloadManager getInstance(Context context) {
        return new VdoDownloadManager(context);
    }

    public void remove(String... mediaIds) {
        for (String mediaId : mediaIds) {
            new File(dir, mediaId).delete();
        }
    }
}
