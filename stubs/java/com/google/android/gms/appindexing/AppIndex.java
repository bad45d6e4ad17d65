// Stand-in for Google's App Indexing API (not served by any registry).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api<Api<?>> API = new Api<>("AppIndex.API");
}
