// Stand-in for the app store's billing service: it owns nothing and answers every purchase unpaid.
// Only test code marks a product owned, through the package-private set below.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;

public final class AppStore {
    static final HashSet<String> owned = new HashSet<>();

    public static boolean isOwned(Context context, String productId) {
        return owned.contains(productId);
    }

    public static void purchase(Activity activity, String productId) {
        Log.i("AppStore", "purchase " + productId + ": unpaid");
    }
}
