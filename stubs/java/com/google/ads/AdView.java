// Stand-in for the legacy AdMob SDK's banner view (not served by any registry here): a plain
// placeholder that shows where the banner would be and which ad unit it would load.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private final String adUnitId;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setHeight((int) (adSize.getHeight() * activity.getResources().getDisplayMetrics().density));
        setText("Ad banner");
    }

    public void loadAd(AdRequest request) {
        setText("Ad banner: " + adUnitId);
    }
}
