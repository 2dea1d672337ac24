/*
 * Robolectric tests of the apps screen, the counter and ads calls, and the Dialogs helpers, run
 * against a StubServer started before each test. Because the network work finishes asynchronously,
 * each test waits on a condition with Stub.pump instead of asserting right after a call.
 * AppItem.Apps is static and outlives a single screen, which the fetch-then-reuse test relies on.
 */
package com.elbetor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbetor.hdwallpapers.api.Api;
import com.elbetor.hdwallpapers.model.AppItem;
import com.elbetor.hdwallpapers.tools.AppTools;
import com.elbetor.hdwallpapers.tools.Dialogs;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppsAndServerTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server exposes the apps, settings and wallpaper rows that the tests edit or
        // read.
        server = Stub.start();
        AppTools.setAppMenuID(7);
    }

    AppsActivity openApps() throws Exception {
        final AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        final ListView list = (ListView) apps.findViewById(R.id.listApps);
        // Waits for either outcome: an adapter once the fetch succeeds, or a toast once it fails.
        Stub.pump(() -> list.getAdapter() != null || ShadowToast.shownToastCount() > 0);
        return apps;
    }

    @Test
    public void appsScreenListsTheMenuAndATapOpensTheMarket() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_apps);
        assertEquals(AppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppsActivity apps = openApps();
        final ListView list = (ListView) apps.findViewById(R.id.listApps);
        // The stub serves three apps, and row 1 is "Photo Frames".
        assertEquals(3, list.getAdapter().getCount());
        final android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Photo Frames", ((TextView) row.findViewById(R.id.txtAppName)).getText().toString());
        // Waits until ImageLoader has put the icon into the row.
        Stub.pump(() -> ((ImageView) row.findViewById(R.id.imgAppIcon)).getDrawable() != null);

        // Tapping row 1 must open that app's market page and log a "package_click" event under the
        // EasyTracker tag.
        list.performItemClick(row, 1, 1);
        Intent market = shadowOf(apps).getNextStartedActivity();
        assertEquals("market://details?id=com.example.photoframes", market.getDataString());
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.contains("package_click"));

        // The home button must finish the apps screen.
        apps.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(apps.isFinishing());
    }

    @Test
    public void aFailedFetchToastsAndTheNextListFetchesAgainThenReusesIt() throws Exception {
        // Points requests at port 1 instead of the stub's port, so the fetch fails, the
        // internet_error toast appears and AppItem.Apps stays null.
        Stub.proxyTo(1);
        openApps();
        assertEquals(WallApp.getContext().getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertNull(AppItem.Apps);

        Stub.proxyTo(Stub.port);
        openApps();
        Stub.pump(() -> AppItem.Apps != null);
        assertEquals(3, AppItem.Apps.size());

        // With the server's list emptied, a count of 3 can only come from the cached AppItem.Apps,
        // which shows that no second fetch was made.
        server.apps.clear();
        ListView reused = (ListView) openApps().findViewById(R.id.listApps);
        assertEquals(3, reused.getAdapter().getCount());
    }

    @Test
    public void counterCallsRaiseTheImagesCounters() throws Exception {
        final Map<String, Object> row = server.wallpaper(9);
        // Each counter is read before the calls, and each call must raise its own counter by
        // exactly one.
        final int views = (Integer) row.get("Views"), sets = (Integer) row.get("Sets");
        final int downloads = (Integer) row.get("Downloads"), stars = (Integer) row.get("Stars");
        Api.putView(9);
        Api.putSets(9);
        Api.putDownloads(9);
        Api.putStar(9);
        Stub.pump(() -> row.get("Views").equals(views + 1) && row.get("Sets").equals(sets + 1)
                && row.get("Downloads").equals(downloads + 1) && row.get("Stars").equals(stars + 1));
    }

    @Test
    public void checkAdsStoresTheAdsIdAndFlag() throws Exception {
        // AdmobOn "0" must turn ads off, while the unit id is still stored.
        server.settings.setProperty("AdmobID", "unit-7");
        server.settings.setProperty("AdmobOn", "0");
        Api.checkAds();
        Stub.pump(() -> AppTools.getAdsID().equals("unit-7"));
        assertEquals(false, AppTools.isShowAds());
    }

    @Test
    public void dialogsShowTheirTextsAndButtons() throws Exception {
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        Dialogs.doToast(R.string.wallpaper_set);
        assertEquals(activity.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());

        Dialogs.showError(activity, R.string.save_error);
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_header_error), shadowOf(error).getTitle().toString());
        assertEquals(activity.getString(R.string.save_error), shadowOf(error).getMessage().toString());
        // showError also writes one log entry under the "wallhd" tag.
        assertEquals(1, ShadowLog.getLogsForTag("wallhd").size());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.pump(() -> !error.isShowing());

        Dialogs.showInfo(activity, R.string.no_results);
        assertEquals(activity.getString(R.string.dialog_header_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A null listener is accepted; the negative button still carries the image_saved_open
        // label, and the dialog stays open.
        Dialogs.showSavedDialog(activity, "Saved to x", null);
        AlertDialog saved = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved to x", shadowOf(saved).getMessage().toString());
        assertEquals(activity.getString(R.string.image_saved_open), saved.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(saved.isShowing());
    }
}
