/*
 * Holds one category's id, name, icon and icon colour, plus a selected flag, through getters and
 * setters only.
 */
package com.elbetor.hdwallpapers.model;

/**
 * A wallpaper category from the API; Icon is the name of the string resource holding its glyph.
 */
public class Category {

    private int ID;
    private String Name;
    private String Icon;
    private String IconColor;
    /**
     * Starts false for every new instance and changes only through setSelected.
     */
    private boolean selected;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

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

    public String getIconColor() {
        return IconColor;
    }

    public void setIconColor(String iconColor) {
        IconColor = iconColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
