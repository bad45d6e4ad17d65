// Stand-in for Google Play services' GoogleApiClient: it only holds the APIs it was built with.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    final List<Api<?>> apis;

    GoogleApiClient(List<Api<?>> apis) {
        this.apis = apis;
    }

    public static class Builder {
        private final List<Api<?>> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
