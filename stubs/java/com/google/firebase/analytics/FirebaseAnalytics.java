// Stand-in for Firebase Analytics: no analytics service here; screen views are only logged.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setCurrentScreen(Activity activity, String screenName, String classOverride) {
        Log.d("FirebaseAnalytics", "screen " + screenName);
    }
}
