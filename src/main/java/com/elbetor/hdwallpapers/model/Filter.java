package com.elbetor.hdwallpapers.model;

/**
 * An image filter, known by its name.
 */
public class Filter {

    private String name;

    public Filter(String name) {
        this.name = name;
    }

    /**
     * ImageFilters.apply matches this exactly, case included. Any other name leaves the image
     * unchanged.
     */
    public String getName() {
        return name;
    }
}
