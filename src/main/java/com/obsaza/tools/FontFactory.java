package com.obsaza.tools;

import android.graphics.Typeface;

import com.elbetor.hdwallpapers.WallApp;

import java.util.HashMap;

/**
 * Loads each font from the assets once and keeps it; a missing asset throws.
 */
public class FontFactory {

	private static FontFactory instance;

	private HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public static FontFactory getInstance() {
		// Created on first use and kept for the process, so loaded fonts stay cached.
		if (instance == null) {
			instance = new FontFactory();
		}
		return instance;
	}

	public Typeface getFont(String asset) {
		Typeface tf = fonts.get(asset);
		if (tf == null) {
			// Needs WallApp.onCreate to have run, for the context.
			tf = Typeface.createFromAsset(WallApp.getContext().getAssets(), asset);
			// Only a font that loaded is stored, since a failure throws before this line.
			fonts.put(asset, tf);
		}
		return tf;
	}
}
