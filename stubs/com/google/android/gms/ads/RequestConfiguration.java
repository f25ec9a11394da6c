// Stand-in for com.google.android.gms.ads.RequestConfiguration and its Builder (Google Mobile Ads
// SDK), written from the app's calls.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static final class Builder {
        /**
         * The ids are dropped.
         */
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
