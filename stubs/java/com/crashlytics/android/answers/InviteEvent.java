// Stand-in for Answers' InviteEvent (not served by any registry).
package com.crashlytics.android.answers;

public class InviteEvent {
    String method;

    public InviteEvent putMethod(String method) {
        this.method = method;
        return this;
    }
}
