/*
 * Builds the app-wide list of image filter entries once, on the first request, and then returns
 * that same list object to every later caller.
 */
package com.elbetor.hdwallpapers.model;

import java.util.ArrayList;

/**
 * Used for holding list of filters across the app
 */
public class FiltersHelper {

    private static ArrayList<Filter> filters;

    /**
     * Insertion order fixes each filter's position, so "None" is index 0 and "Invert" is index 15
     * of the 16 entries. Any change a caller makes to the returned list is seen everywhere.
     */
    public static ArrayList<Filter> getFilters() {
        if (filters==null) {
            filters = new ArrayList<>();
            filters.add(new Filter("None"));
            filters.add(new Filter("Grayscale"));
            filters.add(new Filter("Sepia"));
            filters.add(new Filter("Diffuse"));
            filters.add(new Filter("Polar"));
            filters.add(new Filter("Crystallize"));
            filters.add(new Filter("Ripple"));
            filters.add(new Filter("8 BIT"));
            filters.add(new Filter("Kaleidoscope"));
            filters.add(new Filter("Marble"));
            filters.add(new Filter("Motion Blur"));
            filters.add(new Filter("Blur"));
            filters.add(new Filter("Noise"));
            filters.add(new Filter("Twirl"));
            filters.add(new Filter("Pinch"));
            filters.add(new Filter("Invert"));
        }
        return filters;
    }
}
