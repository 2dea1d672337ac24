// Stand-in for Google Analytics v3's tracker (not served by any registry here): logs each hit
// under the tag "EasyTracker" instead of sending it.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {

    private static EasyTracker instance;

    public static EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void send(Map<String, String> hit) {
        Log.i("EasyTracker", "hit " + hit);
    }
}
