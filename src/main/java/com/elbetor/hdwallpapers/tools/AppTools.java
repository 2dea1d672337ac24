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
     * Uses the exact width and height, unlike getImageUrlW which snaps width to a fixed size.
     */
    public static String getImageUrl(int id, int w, int h) {
        String res = "http://wallpapers.example/api/action/getimage/id/" + id + "/w/" + w+"/h/"+h;
        return res;
    }
    public static String getImageUrlW(int id, int w) {
        // Width is rounded to the nearest standard size so requests reuse a small set of sizes,
        // e.g. 1000 becomes 1024.
        String res = "http://wallpapers.example/api/action/getimage/id/" + id + "/w/" + getNearestSize(w);
        return res;
    }

    public static String getImageUrlH(int id, int h) {
        String res = "http://wallpapers.example/api/action/getimage/id/" + id  + "/h/"+h;
        return res;
    }

    /**
     * Ads are on until explicitly turned off.
     */
    public static boolean isShowAds(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return prefs.getBoolean("ads",true);
    }

    public static void setShowAds(boolean val) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        // commit() writes synchronously on the calling thread, so each setter blocks until the
        // preference is stored.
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
        // The key spelling "gomesplash" must stay as is, or stored values would no longer be read.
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
        // Returns the fallback text when no ID has been stored yet.
        return prefs.getString("adsid", "ADS_ID_PLACEHOLDER");
    }

    public static void setAdsID(String num) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putString("adsid", num).commit();
    }

    public static int getAppMenuID() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        // 0 means no menu ID stored.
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
        return prefs.getInt("runs", 0);
    }

    public static void setRunNumber(int num) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        prefs.edit().putInt("runs", num).commit();
    }

    /**
     * Only ever sets the flag to true; nothing here clears it.
     */
    public static void marketCLicked() {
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
     * Favorites are stored as a count under "Status_size" plus one int key per index; a missing
     * entry reads as 0.
     */
    public static ArrayList<Integer> getFavorites() {
        SharedPreferences mSharedPreference1 = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        ArrayList<Integer> res = new ArrayList<Integer>();
        int size = mSharedPreference1.getInt("Status_size", 0);
        for (int i = 0; i < size; i++) {
            res.add(mSharedPreference1.getInt("Status_" + i, 0));
        }
        return res;
    }

    public static void saveFavoriteClick(int id) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putBoolean("was_fav_" + id, true);
        mEdit1.commit();
    }

    public static boolean isWasFavorite(int id) {
        SharedPreferences mSharedPreference1 = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        return mSharedPreference1.getBoolean("was_fav_" + id, false);
    }

    /**
     * Writes the new count and indexes 0 to size-1. Keys beyond a shrunk size are not removed, but
     * are ignored on load because the count bounds the read.
     */
    public static void saveFavorites(ArrayList<Integer> sKey) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(WallApp.getContext());
        SharedPreferences.Editor mEdit1 = sp.edit();
        mEdit1.putInt("Status_size", sKey.size());
        for (int i = 0; i < sKey.size(); i++) {
            // Removing then putting in the same editor still leaves the new value.
            mEdit1.remove("Status_" + i);
            mEdit1.putInt("Status_" + i, sKey.get(i));
        }
        mEdit1.commit();
    }

    public static int getNearestSize(int myNumber) {
        // Must stay sorted ascending with at least one entry; ties resolve to the earlier, smaller
        // size.
        int[] numbers = {200,240,320, 400, 480,512,768, 1024,1280,1440, 1600, 1920,2048,2500};
        int distance = Math.abs(numbers[0] - myNumber);
        int idx = 0;
        for(int c = 1; c < numbers.length; c++){
            int cdistance = Math.abs(numbers[c] - myNumber);
            // Strict less-than keeps the first match on a tie, e.g. 220 is 20 from both 200 and
            // 240 and gives 200.
            if(cdistance < distance){
                idx = c;
                distance = cdistance;
            }
        }
        return numbers[idx];
    }

    public static String getStringResourceByName(String aString) {
        // getIdentifier returns 0 for an unknown name, and getString then throws.
        int resId = WallApp.getContext().getResources()
                .getIdentifier(aString, "string",
                        WallApp.getContext().getPackageName());
        return WallApp.getContext().getResources().getString(resId);
    }
}
