// Stand-in for the Answers analytics service (not served by any registry): events go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logInvite(InviteEvent event) {
        Log.i("Answers", "invite " + event.method);
    }
}
