/*
 * Holds one colour's id, name and hex value, plus a selected flag, through getters and setters
 * only; ColorPickerAdapter paints its swatch from getHex.
 */
package com.elbetor.hdwallpapers.model;

/**
 * A search colour from the API; Hex is "#rrggbb".
 */
public class Color {

    private int ID;
    private String Name;
    private String Hex;
    /**
     * False until setSelected is called.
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

    public String getHex() {
        return Hex;
    }

    public void setHex(String hex) {
        Hex = hex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
