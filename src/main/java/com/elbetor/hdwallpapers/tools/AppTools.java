/*
 * Builds image URLs for the wallpaper API and reads and writes the app's stored flags, counters
 * and favorites in the default SharedPreferences of WallApp's context. Each setter commits
 * synchronously, so a getter called right after sees the new value. Favorites are stored as a size
 * key plus one indexed key per entry, and getFavorites and saveFavorites must agree on that
 * layout. getNearestSize snaps a requested width to a fixed set of sizes for the width-only URL.
 */
package com.elbetor.hdwallpapers.tools;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elbetor.hdwallpapers.WallApp;

import java.util.ArrayList;

/**
 * Main class with all global methods
 */
public class AppTools {

    public static void log(String message){
    }

    /**
     * Path segments are plain concatenation. For example, id 5, w 800, h 600 give
     * ".../getimage/id/5/w/800/h/600".
     */
    public static String getImageUrl(int id, int w, int h) {
        return "http://wallpapers.example/api/action/getimage/id/" + id + "/w/" + w+"/h/"+h;
    }
    /**
     * The width is snapped before it is added. For example, a request for 1000 becomes "/w/1024".
     */
    public static String getImageUrlW(int id, int w) {
        return "http://wallpapers.example/api/action/getimage/id/" + id + "/w/" + getNearestSize(w);
    }

    /**
     * Unlike the width variant, the height goes into the URL unchanged.
     */
    public static String getImageUrlH(int id, int h) {
        return "http://wallpapers.example/api/action/getimage/id/" + id  + "/h/"+h;
    }

    /**
     * Ads and every menu flag below default to true when nothing has been stored. The showcase,
     * splash and rate flags default to false.
     */
    public static boolean isShowAds(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("ads",true);
    }

    public static void setShowAds(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        // commit() writes to disk before returning, and its success result is ignored.
        prefs.edit().putBoolean("ads", val).commit();
    }

    public static boolean isShowAdsFullscreen() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("adsf", true);
    }

    public static void setShowAdsFullscreen(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("adsf", val).commit();
    }

    public static boolean isMenuSort(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("menusort",true);
    }

    public static void setMenuSort(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menusort", val).commit();
    }

    public static boolean isMenuSearch(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("menusearch",true);
    }

    public static void setMenuSearch(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menusearch", val).commit();
    }

    public static boolean isMenuColors(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("menucolors",true);
    }

    public static void setMenuColors(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menucolors", val).commit();
    }

    public static boolean isMenuCats(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("menucats",true);
    }

    public static void setMenuCats(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("menucats", val).commit();
    }

    public static boolean isShowcase() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("showcase", false);
    }

    public static void setShowcase(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("showcase", val).commit();
    }

    public static boolean isShowHomeSplash() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        // The stored key is "gomesplash", not the method name, so renaming the key would drop
        // values already saved.
        return prefs.getBoolean("gomesplash", false);
    }

    public static void setShowHomeSplash(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("gomesplash", val).commit();
    }

    public static boolean isShowWallSplash() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("wallsplash", false);
    }

    public static void setShowWallSplash(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("wallsplash", val).commit();
    }

    public static boolean isPleaseRate() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("pleaserate", false);
    }

    public static void setPleaseRate(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("pleaserate", val).commit();
    }

    public static String getAdsID() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        // Returns the built-in default string until setAdsID has stored a value.
        return prefs.getString("adsid", "ADS_ID_PLACEHOLDER");
    }

    public static void setAdsID(String id) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putString("adsid", id).commit();
    }

    public static int getAppMenuID() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getInt("appmenuID", 0);
    }

    public static void setAppMenuID(int num) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putInt("appmenuID", num).commit();
    }

    public static int getRunNumber() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        // Starts at 0. Only setRunNumber changes it, so any counting is left to callers.
        return prefs.getInt("runs", 0);
    }

    public static void setRunNumber(int num) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putInt("runs", num).commit();
    }

    /**
     * This flag is only ever set to true here, and no method clears it.
     */
    public static void marketClicked() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putBoolean("market", true).commit();
    }

    public static boolean isMarketClicked() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("market", false);
    }

    /**
     * Reads "Status_size", then "Status_0" up to "Status_(size-1)". For example, size 2 with
     * Status_0=15 and Status_1=22 gives [15, 22]. A missing index key reads as 0.
     */
    public static ArrayList<Integer> getFavorites() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        ArrayList<Integer> res = new ArrayList<Integer>();
        int size = prefs.getInt("Status_size", 0);
        for (int i = 0; i < size; i++) {
            res.add(prefs.getInt("Status_" + i, 0));
        }
        return res;
    }

    /**
     * This per-ID flag is kept apart from the favorites list, so it stays true after the ID is
     * removed from favorites.
     */
    public static void saveFavoriteClick(int id) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("was_fav_" + id, true);
        editor.commit();
    }

    /**
     * Tells whether saveFavoriteClick was ever called for this ID. It defaults to false.
     */
    public static boolean isWasFavorite(int id) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("was_fav_" + id, false);
    }

    /**
     * Only indices below the new size are written. After saving 3 items over an earlier 5, the
     * keys Status_3 and Status_4 stay stored, but getFavorites ignores them because it stops at
     * Status_size.
     */
    public static void saveFavorites(ArrayList<Integer> favorites) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("Status_size", favorites.size());
        for (int i = 0; i < favorites.size(); i++) {
            editor.remove("Status_" + i);
            editor.putInt("Status_" + i, favorites.get(i));
        }
        editor.commit();
    }

    /**
     * Linear scan for the closest listed size. The strict "<" keeps the earlier, smaller entry on
     * a tie: 360 is 40 from both 320 and 400 and gives 320. 1000 gives 1024. Values outside the
     * range clamp, so 0 gives 200 and 3000 gives 2500.
     */
    public static int getNearestSize(int size) {
        int[] numbers = {200,240,320, 400, 480,512,768, 1024,1280,1440, 1600, 1920,2048,2500};
        int distance = Math.abs(numbers[0] - size);
        int idx = 0;
        for(int c = 1; c < numbers.length; c++){
            int cdistance = Math.abs(numbers[c] - size);
            if(cdistance < distance){
                idx = c;
                distance = cdistance;
            }
        }
        return numbers[idx];
    }

    /**
     * getIdentifier returns 0 when no string resource has this name, and getString(0) then throws
     * Resources.NotFoundException to the caller.
     */
    public static String getStringResourceByName(String name) {
        int resId = WallApp.getContext().getResources()
                .getIdentifier(name, "string",
                        WallApp.getContext().getPackageName());
        return WallApp.getContext().getResources().getString(resId);
    }
}
