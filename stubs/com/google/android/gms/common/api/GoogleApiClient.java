// Stand-in for Google Play services' GoogleApiClient: it connects to nothing and logs its calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class GoogleApiClient {
    private final ArrayList<Object> apis;

    private GoogleApiClient(ArrayList<Object> apis) {
        this.apis = apis;
    }

    /**
     * Only logs in this stub; the real client starts a connection to Google Play services.
     */
    public void connect() {
        Log.i("GoogleApiClient", "connect " + apis);
    }

    public void disconnect() {
        Log.i("GoogleApiClient", "disconnect " + apis);
    }

    public static final class Builder {
        private final ArrayList<Object> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
