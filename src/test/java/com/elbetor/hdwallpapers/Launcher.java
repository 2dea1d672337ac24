package com.elbetor.hdwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start, run on its own (see README): starts the stub server, launches the
 * launcher activity, runs the main looper until the main screen shows its first page, saves a
 * screenshot under target/ and prints what shows. Not a test; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Stub.start();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the looper until the splash has asked to start another activity; the class to
        // launch is read from that intent rather than named here.
        Stub.pump(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the captured intent passes its extras on, as a real start would.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        final GridView grid = (GridView) main.findViewById(R.id.listImages);
        // A laid-out cell is not enough: wait until its thumbnail has a drawable too.
        Stub.pump(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.imgImage)).getDrawable() != null);
        screenshot(main, "target/main-screen.png");
        System.out.println("Showing " + main.getClass().getSimpleName() + " with "
                + grid.getAdapter().getCount() + " wallpapers; screenshot: target/main-screen.png");
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // setup() must have laid the decor view out already; createBitmap throws on a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
