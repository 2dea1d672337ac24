/*
 * Checks the full-size wallpaper screen, opened each time the way a tap on the main grid opens it:
 * image size, the filter picker, set as wallpaper, save to pictures and favourites. Actions that
 * report to the server are checked by pumping until the live row's counter for the shown wallpaper
 * rises by one. pickFilter finds a filter by its shown name, so the tests don't rest on the list
 * order.
 */
package com.elbetor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbetor.hdwallpapers.model.Favorites;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WallActivityTest {

    StubServer server;
    WallActivity wall;
    /**
     * Id of the opened wallpaper, the fourth result.
     */
    int id;

    /** Opens the grid's fourth wallpaper the way a tap on its cell does. */
    @Before
    public void open() throws Exception {
        server = Stub.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the full first page so position 3 exists both in the grid and in the results.
        Stub.pump(() -> SearchForm.getForm().getResults().size() == 30);
        GridView grid = (GridView) main.findViewById(R.id.listImages);
        // Clicks the grid's own laid-out child, then builds WallActivity from the intent the tap
        // started.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent tap = shadowOf(main).getNextStartedActivity();
        wall = Robolectric.buildActivity(WallActivity.class, tap).setup().get();
        id = SearchForm.getForm().getResults().get(3).getID();
        // The picture loads asynchronously; tests start once it is on screen.
        Stub.pump(() -> shown() != null);
    }

    Bitmap shown() {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) wall.findViewById(R.id.imgWall)).getDrawable();
        // Null until the picture has loaded.
        return d == null ? null : d.getBitmap();
    }

    void waitForCount(String counter, int expected) throws Exception {
        final Map<String, Object> row = server.wallpaper(id);
        // expected is boxed to Integer, so equals matches only when the server's counter is an
        // Integer of that value.
        Stub.pump(() -> row.get(counter).equals(expected));
    }

    void pickFilter(String name) {
        wall.findViewById(R.id.btnFilters).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Clicks each row whose label matches, passing no view, only the position.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            TextView row = (TextView) dialog.getListView().getAdapter().getView(i, null, null).findViewById(R.id.txtFilterName);
            if (row.getText().toString().equals(name)) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void showsTheWallpaperFullSize() {
        // The shown bitmap has the screen's pixel size.
        assertEquals(wall.getResources().getDisplayMetrics().widthPixels, shown().getWidth());
        assertEquals(wall.getResources().getDisplayMetrics().heightPixels, shown().getHeight());
    }

    @Test
    public void setHandsTheShownFilteredImageToTheWallpaperManager() throws Exception {
        int sets = (Integer) server.wallpaper(id).get("Sets");
        int before = shown().getPixel(5, 5);
        pickFilter("Invert");
        // Invert flips each RGB channel, so the new pixel (5,5) equals 0xFFFFFF minus the old one;
        // alpha is left out of the comparison.
        assertEquals(0xFFFFFF - (before & 0xFFFFFF), shown().getPixel(5, 5) & 0xFFFFFF);

        wall.findViewById(R.id.btnSetWallpaper).performClick();

        // Robolectric's wallpaper manager keeps the system bitmap, which must carry the filtered
        // pixel, not the original.
        Bitmap set = shadowOf(WallpaperManager.getInstance(wall)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(shown().getPixel(5, 5), set.getPixel(5, 5));
        waitForCount("Sets", sets + 1);

        pickFilter("None");
        // Choosing None brings the unfiltered picture back.
        assertEquals(before, shown().getPixel(5, 5));
    }

    @Test
    public void saveWritesThePictureCountsItAndOffersToOpenIt() throws Exception {
        int downloads = (Integer) server.wallpaper(id).get("Downloads");

        wall.findViewById(R.id.btnSave).performClick();

        // Saved as wallpaper_<id>.jpg in the public Pictures folder, e.g. wallpaper_12.jpg for id
        // 12.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wallpaper_" + id + ".jpg");
        assertTrue(file.length() > 0);
        waitForCount("Downloads", downloads + 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(wall.getString(R.string.image_saved_text, file.getPath()), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Stub.pump(() -> shadowOf(wall).peekNextStartedActivity() != null);
        Intent view = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(file.getPath(), view.getData().getPath());
    }

    @Test
    public void favouritePersistsAndStarsOnlyTheFirstTime() throws Exception {
        int stars = (Integer) server.wallpaper(id).get("Stars");
        TextView btn = (TextView) wall.findViewById(R.id.btnFavorite);

        btn.performClick();
        assertTrue(AppTools.getFavorites().contains(id));
        assertTrue(AppTools.isWasFavorite(id));
        assertEquals(wall.getString(R.string.unfavorite), btn.getText().toString());
        // The first favourite adds one star on the server.
        waitForCount("Stars", stars + 1);

        // Unfavouriting removes the id from both the in-memory set and the stored list.
        btn.performClick();
        assertFalse(Favorites.getFavorites().contains(id));
        assertFalse(AppTools.getFavorites().contains(id));
        btn.performClick();
        assertTrue(AppTools.getFavorites().contains(id));
        // Runs the looper, then waits half a second so a star request from the second favourite
        // would have reached the server; the count must still be only one up.
        Stub.pump(() -> true);
        Thread.sleep(500);
        assertEquals(stars + 1, server.wallpaper(id).get("Stars"));
    }

    @Test
    public void everyFilterHasItsPreviewAndChangesTheImage() {
        Bitmap original = shown();
        // Each named filter must leave the shown picture different from the original.
        for (String name : new String[]{"Grayscale", "Sepia", "Diffuse", "Polar", "Crystallize", "Ripple", "8 BIT",
                "Kaleidoscope", "Marble", "Motion Blur", "Blur", "Noise", "Twirl", "Pinch", "Invert"}) {
            pickFilter(name);
            assertFalse(name, shown().sameAs(original));
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Every row in the last opened picker shows a preview image.
            ImageView preview = (ImageView) dialog.getListView().getAdapter().getView(i, null, null).findViewById(R.id.imgFilter);
            assertNotEquals(null, preview.getDrawable());
        }
    }
}
