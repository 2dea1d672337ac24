/*
 * Runs the splash screen against a fresh stub server and checks what it leaves behind: the
 * settings it stores in AppTools, the first page of results in SearchForm, and the intent it
 * starts for MainActivity before finishing. Tests change the server's settings table before launch
 * to steer what the app reads.
 */
package com.elbetor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;

import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Stub.start();
    }

    Intent launch() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Pumps until the splash starts its next activity; by then the tests expect settings and
        // the first page to be in place.
        Stub.pump(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void startStoresSettingsLoadsFirstPageAndOpensMain() throws Exception {
        server.settings.setProperty("AppsMenuID", "8");
        server.settings.setProperty("MenuColors", "0");
        server.settings.setProperty("AdmobID", "unit-42");

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, AppTools.getAppMenuID());
        assertFalse(AppTools.isMenuColors());
        assertTrue(AppTools.isMenuCats());
        assertEquals("unit-42", AppTools.getAdsID());
        assertEquals(30, SearchForm.getForm().getResults().size());
        // The first page is sorted by views, so the most viewed wallpaper on the server must come
        // first.
        Object mostViewed = server.wallpapers.stream()
                .max(Comparator.comparing(w -> (Integer) w.get("Views"))).get().get("ID");
        assertEquals(mostViewed, SearchForm.getForm().getResults().get(0).getID());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.listImages);
        assertEquals(30, grid.getAdapter().getCount());
    }

    @Test
    public void failedSettingsToastAndStillOpenMain() throws Exception {
        // Port 1 makes the requests fail; the app still goes on to the main screen, with an error
        // toast and no results.
        Stub.proxyTo(1);

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WallApp.getContext().getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SearchForm.getForm().getResults().size());
    }

    @Test
    public void unreadableSettingsAreSkippedAndTheSearchRuns() throws Exception {
        // With no settings to read the defaults stay, such as colours being shown, and the search
        // still runs.
        server.settings.clear();

        launch();

        assertTrue(AppTools.isMenuColors());
        assertEquals(30, SearchForm.getForm().getResults().size());
    }
}
