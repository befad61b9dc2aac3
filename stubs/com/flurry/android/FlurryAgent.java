// Stand-in for the Flurry analytics service: it logs the sessions that it would report.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
        Log.i("FlurryAgent", "start session " + context.getClass().getSimpleName() + " " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i("FlurryAgent", "end session " + context.getClass().getSimpleName());
    }
}
