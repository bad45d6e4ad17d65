// Stand-in for Google Play services' Api type (App Indexing is not served).
package com.google.android.gms.common.api;

public class Api<O> {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
