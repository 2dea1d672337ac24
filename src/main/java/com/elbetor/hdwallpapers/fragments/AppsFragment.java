/*
 * Inflates fragment_apps and hands it to AppsUI with item_app rows, the same setup MainActivity
 * uses for its side menu. The AppsUI object is not stored; the view keeps whatever listeners it
 * sets.
 */
package com.elbetor.hdwallpapers.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.ui.AppsUI;

/**
 * The apps list on a screen of its own.
 */
public class AppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        new AppsUI(getActivity(), view, R.layout.item_app);
        return view;
    }
}
