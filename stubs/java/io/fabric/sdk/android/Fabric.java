// Stand-in for the Fabric SDK (not served by any registry): it only holds the kits the app starts.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;
    final Kit[] kits;

    Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        singleton = fabric;
        return singleton;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
