/*
 * Drives the main screen against a fresh stub server per test: each test opens MainActivity, runs
 * the main looper until loading settles, then taps views and checks the results held in the shared
 * SearchForm against the server's own wallpaper rows. The helpers chain as open, then click or
 * clickItem, then settle, so assertions see a finished search rather than one in flight. Settings
 * such as ads and menu blocks are set through AppTools before open, so the activity starts with
 * them in place.
 */
package com.elbetor.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbetor.hdwallpapers.model.Favorites;
import com.elbetor.hdwallpapers.model.Image;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The server Stub.start returned; its wallpaper rows are live, so counters the app raises over
     * HTTP show up here.
     */
    StubServer server;
    MainActivity main;
    /**
     * Set by open; a test that builds the activity by itself leaves it null.
     */
    GridView grid;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server and proxy and a cleared SearchForm, Favorites and app list,
        // so state from an earlier test cannot leak in.
        server = Stub.start();
    }

    void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = (GridView) main.findViewById(R.id.listImages);
        // Without this wait the first page, colours and categories may still be loading when a
        // test starts asserting.
        settle();
    }

    /** Waits until the grid's search, the colours and the categories have loaded. */
    void settle() throws Exception {
        Stub.pump(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE
                && SearchForm.getForm().getColors().size() > 0 && SearchForm.getForm().getCategories().size() > 0);
    }

    void click(int id) throws Exception {
        main.findViewById(id).performClick();
        // A click that reruns the search is followed by a wait, so callers can read results right
        // away.
        settle();
    }

    static void clickItem(AdapterView<?> list, int position) {
        // Builds a fresh row view from the adapter instead of using a laid-out child, and passes
        // the position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        // Reads what the search returned from SearchForm rather than from the grid's cells, so
        // results not on screen count as well.
        for (Image image : SearchForm.getForm().getResults()) {
            ids.add(image.getID());
        }
        return ids;
    }

    Map<String, Object> row(int id) {
        return server.wallpaper(id);
    }

    @Test
    public void gridShowsThumbnailsAdsAndAppendsPagesOnScroll() throws Exception {
        open();
        // The first page holds 30 wallpapers.
        assertEquals(30, grid.getAdapter().getCount());
        Stub.pump(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.imgImage)).getDrawable() != null);
        // The first cell's view count must match the server row of the first result, shown as
        // plain text.
        assertEquals("" + row(shownIds().get(0)).get("Views"),
                ((TextView) grid.getChildAt(0).findViewById(R.id.txtImageViews)).getText().toString());
        assertTrue(((LinearLayout) main.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        // Selecting the last cell asks for the next page: page 2 must reach 60 items and page 3
        // 90, each waited for until the progress hides again.
        for (int page = 2; page <= 3; page++) {
            grid.setSelection(grid.getAdapter().getCount() - 1);
            final int expected = 30 * page;
            Stub.pump(() -> grid.getAdapter().getCount() == expected && main.findViewById(R.id.progress).getVisibility() == View.GONE);
        }
        assertEquals(90, SearchForm.getForm().getResults().size());
        // All 90 ids being distinct shows each page brought new wallpapers rather than repeating
        // earlier ones.
        assertEquals(90, shownIds().stream().distinct().count());
    }

    @Test
    public void adsStayOutWhenSettingsTurnThemOff() throws Exception {
        // Set before open so the activity starts with ads off.
        AppTools.setShowAds(false);
        open();
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void tappingACellOpensTheWallpaperAndCountsAView() throws Exception {
        open();
        // The fourth result's id and its server view count before the tap.
        final int id = shownIds().get(3);
        final int views = (Integer) row(id).get("Views");

        clickItem(grid, 3);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("position", -1));
        assertEquals(160, next.getIntExtra("width", -1));
        // The view is counted by a request to the server, so the test pumps until the row's Views
        // is one higher.
        Stub.pump(() -> (Integer) row(id).get("Views") == views + 1);
    }

    @Test
    public void sortAndQueryRerunTheSearch() throws Exception {
        open();
        click(R.id.sortRating);
        assertTrue(main.findViewById(R.id.sortRating).isSelected());
        assertFalse(main.findViewById(R.id.sortViews).isSelected());
        // After sorting by rating, no wallpaper on the server may have more stars than the first
        // result.
        int top = shownIds().get(0);
        for (Map<String, Object> w : server.wallpapers) {
            assertTrue((Integer) w.get("Stars") <= (Integer) row(top).get("Stars"));
        }

        ((TextView) main.findViewById(R.id.txtSearch)).setText("tiger");
        click(R.id.btnDoSearch);
        assertFalse(shownIds().isEmpty());
        // Every result for the query must carry the word in its Tags.
        for (int id : shownIds()) {
            assertTrue(((String) row(id).get("Tags")).contains("tiger"));
        }

        // A load-more request left from the short result can hide the progress first.
        ((TextView) main.findViewById(R.id.txtSearch)).setText("");
        // Clearing the text without a click still brings back a full first page of 30.
        Stub.pump(() -> shownIds().size() == 30);

        ((TextView) main.findViewById(R.id.txtSearch)).setText("nothing-like-this");
        click(R.id.btnDoSearch);
        // A query nothing matches shows the no-results view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noResults).getVisibility());
    }

    @Test
    public void colourChipsFilterAndTheAddButtonHidesWhenAllAreChosen() throws Exception {
        open();
        click(R.id.btnAddColor);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker offers 8 colours; here its third entry is the one the server rows list as
        // colour 3.
        assertEquals(8, picker.getListView().getAdapter().getCount());
        clickItem(picker.getListView(), 2);
        settle();

        GridView chips = (GridView) main.findViewById(R.id.colorsHolder);
        assertEquals(1, chips.getAdapter().getCount());
        for (int id : shownIds()) {
            // Each row's Colors is a comma list of ids, which must include 3.
            assertTrue(Arrays.asList(((String) row(id).get("Colors")).split(",")).contains("3"));
        }

        // The chip's delete button lives inside its row view, so a fresh view from the adapter is
        // enough to click it.
        chips.getAdapter().getView(0, null, chips).findViewById(R.id.btnDeleteColor).performClick();
        settle();
        assertEquals(0, chips.getAdapter().getCount());
        // With no chip left the colour filter string is empty.
        assertEquals("", SearchForm.getForm().getColorsString());

        // Picking the first entry eight times chooses all eight only if a chosen colour leaves the
        // picker; with none left the add button hides.
        for (int i = 0; i < 8; i++) {
            click(R.id.btnAddColor);
            clickItem(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView(), 0);
            settle();
        }
        assertEquals(View.GONE, main.findViewById(R.id.btnAddColor).getVisibility());
    }

    @Test
    public void categoriesSelectOneThenToggleThenReset() throws Exception {
        open();
        ListView cats = (ListView) main.findViewById(R.id.listCategories);
        TextView icon = (TextView) cats.getAdapter().getView(0, null, cats).findViewById(R.id.txtCatIcon);
        // The first category row shows the leaf icon in green.
        assertEquals(main.getString(R.string.fa_leaf), icon.getText().toString());
        assertEquals(Color.parseColor("#43A047"), icon.getCurrentTextColor());

        clickItem(cats, 2);
        settle();
        // The first pick, made while all categories are shown, narrows the filter to that one
        // category: position 2 is id 3.
        assertEquals("3", SearchForm.getForm().getCategoriesString());
        for (int id : shownIds()) {
            assertEquals(3, row(id).get("Category"));
        }

        clickItem(cats, 0);
        settle();
        // A second pick adds to the filter rather than replacing it, and the select-all button
        // appears.
        assertEquals("1,3", SearchForm.getForm().getCategoriesString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCatSelectAll).getVisibility());
        for (int id : shownIds()) {
            assertTrue(Arrays.asList(1, 3).contains(row(id).get("Category")));
        }

        // The categories button goes back to all categories, hiding select-all and bringing back a
        // full page.
        click(R.id.btnCats);
        assertTrue(SearchForm.getForm().isAllCategoriesNotSelected());
        assertEquals(View.GONE, main.findViewById(R.id.btnCatSelectAll).getVisibility());
        assertEquals(30, shownIds().size());
    }

    @Test
    public void favouritesOnlySendsTheFavouriteIds() throws Exception {
        // Favourites are stored before open; their order doesn't matter, so the result ids are
        // sorted before comparing.
        Favorites.getFavorites().addAll(Arrays.asList(17, 3));
        open();
        click(R.id.btnInFavorites);
        assertTrue(main.findViewById(R.id.btnInFavorites).isSelected());
        assertEquals(Arrays.asList(3, 17), shownIds().stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void settingsHideBlocksAndAppsTakeTheCategoriesPlace() throws Exception {
        AppTools.setMenuSort(false);
        AppTools.setMenuSearch(false);
        AppTools.setMenuColors(false);
        AppTools.setMenuCats(false);
        // With an apps menu id set, the apps list takes the categories' place; its adapter arrives
        // after a request, hence the pump.
        AppTools.setAppMenuID(7);
        open();
        assertEquals(View.GONE, main.findViewById(R.id.menuSortBlock).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menuSearchBlock).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnAddColor).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menuCatsBlock).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.listApps).getVisibility());
        Stub.pump(() -> ((ListView) main.findViewById(R.id.listApps)).getAdapter() != null);
        assertEquals(3, ((ListView) main.findViewById(R.id.listApps)).getAdapter().getCount());
    }

    @Test
    public void aFailedSearchToastsAndOpeningTheMenuReloads() throws Exception {
        // Pointing the proxy at port 1 makes the requests fail, so the first search ends in the
        // internet error toast.
        Stub.proxyTo(1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.pump(() -> main.findViewById(R.id.progress).getVisibility() == View.GONE && ShadowToast.shownToastCount() > 0);
        assertEquals(main.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());

        // Back to the stub server; the next load comes from opening the menu.
        Stub.proxyTo(Stub.port);
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        final View menu = main.findViewById(R.id.searchMenu);
        final Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        drawer.openDrawer(menu);
        // Robolectric draws nothing by itself, and the drawer slides only as it is drawn.
        Stub.pump(() -> {
            main.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(menu);
        });
        // Opening the menu reloads the search and the categories that failed before.
        settle();
        assertEquals(30, SearchForm.getForm().getResults().size());
        assertNotNull(((ListView) main.findViewById(R.id.listCategories)).getAdapter());
    }
}
