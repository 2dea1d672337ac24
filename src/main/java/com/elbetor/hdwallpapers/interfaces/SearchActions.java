package com.elbetor.hdwallpapers.interfaces;

import android.content.Context;

/**
 * Base interface with search actions
 */
public interface SearchActions {

    /**
     * Implementers rerun the search from the current shared form state.
     */
    public void updateSearch();
    public Context getCtx();


}
