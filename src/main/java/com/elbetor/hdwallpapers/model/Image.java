/*
 * Holds one image's integer ID and its counts of views, downloads, sets and plus-ones, each with a
 * plain getter and setter. Every field starts at 0 until a setter runs.
 */
package com.elbetor.hdwallpapers.model;

/**
 * Main Image POJO
 */
public class Image {

    private int ID;
    private int Views;
    private int Downloads;
    private int Sets;
    private int PlusOne;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getViews() {
        return Views;
    }

    public void setViews(int views) {
        Views = views;
    }

    public int getDownloads() {
        return Downloads;
    }

    public void setDownloads(int downloads) {
        Downloads = downloads;
    }

    public int getSets() {
        return Sets;
    }

    public void setSets(int sets) {
        Sets = sets;
    }

    public int getPlusOne() {
        return PlusOne;
    }

    public void setPlusOne(int plusOne) {
        PlusOne = plusOne;
    }
}
