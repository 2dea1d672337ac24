/*
 * Keeps one shared, lazily loaded list of favorite IDs read through AppTools. Callers edit that
 * list in place and then persist it with saveFavorites.
 */
package com.elbetor.hdwallpapers.model;

import com.elbetor.hdwallpapers.tools.AppTools;

import java.util.ArrayList;

/**
 * Container for global favorites
 */
public class Favorites {

    static ArrayList<Integer> favorites;

    public static ArrayList<Integer> getFavorites() {
        if (favorites == null) {
            favorites = AppTools.getFavorites();
        }
        return favorites;
    }

    /**
     * Writes back the same list object that getFavorites loaded, so it must have been fetched
     * before this is called.
     */
    public static void saveFavorites(){
        AppTools.saveFavorites(favorites);
    }
}
