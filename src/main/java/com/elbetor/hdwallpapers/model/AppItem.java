package com.elbetor.hdwallpapers.model;

import java.util.ArrayList;

/**
 * An app of the apps menu; Icon is an image URL.
 */
public class AppItem {

    /**
     * The loaded apps menu, shared by every apps list; null until a fetch succeeds.
     */
    public static ArrayList<AppItem> Apps;

    private String Name;
    private String Icon;
    /**
     * The app's package name. The apps test expects a tap to open a market link built from it.
     */
    private String Package;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }
}
