/*
 * Holds one process-wide search state: sort key, query text, category and color lists with
 * per-item selection flags, paging, a favorites mode flag and the current result list. The string
 * helpers turn the selected IDs and the favorites list into comma-joined values for the rest of
 * the app.
 */
package com.elbetor.hdwallpapers.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Used for keeping all search info across app
 */
public class SearchForm {

    /**
     * The only sort values defined here. A new form starts with SORT_VIEWS, and setSort accepts
     * any string.
     */
    public static String SORT_VIEWS = "Views";
    public static String SORT_DOWNLOADS = "Downloads";
    public static String SORT_NEWEST = "Newest";
    public static String SORT_RATING = "Stars";

    /**
     * Created on the first getForm call and reused after that, so every screen that calls getForm
     * reads and edits the same state.
     */
    static SearchForm form;

    public static SearchForm getForm(){
        if (form==null){
            form = new SearchForm();
        }
        return form;
    }

    private String sort;
    private String q;
    private ArrayList<Category> categories;
    private ArrayList<Color> colors;
    private ArrayList<Image> results;
    private int page;
    private int pageSize;
    private boolean inFavorites;

    /**
     * Defaults are page 1 with 30 items, an empty query, and empty category, color and result
     * lists. inFavorites is left at false.
     */
    public SearchForm() {
        this.results = new ArrayList<>();
        this.sort = SORT_VIEWS;
        this.q = "";
        this.categories = new ArrayList<>();
        this.colors = new ArrayList<>();
        this.page = 1;
        this.pageSize = 30;
    }

    public boolean isInFavorites() {
        return inFavorites;
    }

    public void setInFavorites(boolean inFavorites) {
        this.inFavorites = inFavorites;
    }

    public ArrayList<Image> getResults() {
        return results;
    }

    public void setResults(ArrayList<Image> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "SearchForm{" +
                "sort='" + sort + '\'' +
                ", q='" + q + '\'' +
                ", categories=" + getCategoriesString() +
                ", colors=" + getColorsString() +
                ", page=" + page +
                ", pageSize=" + pageSize +
                '}';
    }


    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<Color> getColors() {
        return colors;
    }

    public void setColors(ArrayList<Color> colors) {
        this.colors = colors;
    }

    /**
     * Returns a new list, so removing items from it leaves the form's colors untouched.
     */
    public ArrayList<Color> getNotSelectedColors() {
        ArrayList<Color> res = new ArrayList<>();
        for (Color c : getColors()) {
            if (!c.isSelected()) {
                res.add(c);
            }
        }
        return res;
    }

    /**
     * Returns true for an empty color list, because the loop never finds an unselected entry.
     * isAllCategoriesSelected and isAllCategoriesNotSelected are likewise both true when there are
     * no categories.
     */
    public boolean isAllColorsSelected() {
        for (Color c : getColors()) {
            if (!c.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllCategoriesSelected() {
        for (Category c : getCategories()) {
            if (!c.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public boolean isAllCategoriesNotSelected() {
        for (Category c : getCategories()) {
            if (c.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void selectCats(boolean selected) {
        for (Category c : getCategories()) {
            c.setSelected(selected);
        }
    }

    /**
     * Joins the shared Favorites list in its stored order. For example, favorites 12, 40 and 7
     * give "12,40,7", and an empty list gives "".
     */
    public String getFavoritesString() {
        return TextUtils.join(",", Favorites.getFavorites().toArray());
    }

    /**
     * Only selected colors count. For example, colors with IDs 3, 7 and 9, where 3 and 9 are
     * selected, give "3,9". With nothing selected the result is "".
     */
    public String getColorsString() {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (Color c : getColors()) {
            if (c.isSelected()) {
                colors.add(c.getID());
            }
        }
        return TextUtils.join(",", colors.toArray());
    }

    public String getCategoriesString() {
        ArrayList<Integer> categories = new ArrayList<Integer>();
        for (Category c : getCategories()) {
            if (c.isSelected()) {
                categories.add(c.getID());
            }
        }
        return TextUtils.join(",", categories.toArray());
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
