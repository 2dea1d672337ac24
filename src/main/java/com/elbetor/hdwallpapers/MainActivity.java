/*
 * Sets up the main screen. On first creation it adds a new MainFragment under the tag
 * "mainfragment"; after recreation it looks up the existing fragment by that tag instead. The
 * search side menu gets a SearchUI, which calls back through this activity's SearchActions
 * methods, and an AppsUI list of apps. updateSearch hands the refresh to the fragment. The options
 * menu opens AppsActivity, and showProgress and hideProgress toggle the shared progress view.
 */
package com.elbetor.hdwallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elbetor.hdwallpapers.fragments.MainFragment;
import com.elbetor.hdwallpapers.interfaces.SearchActions;
import com.elbetor.hdwallpapers.ui.AppsUI;
import com.elbetor.hdwallpapers.ui.SearchUI;

/**
 * Hosts the wallpaper grid (MainFragment, tag "mainfragment") and the search side menu.
 */
public class MainActivity extends ActionBarActivity implements SearchActions {
	MainFragment mainFragment;
	SearchUI searchUI;
	View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		progress = findViewById(R.id.progress);

		// A non-null savedInstanceState means the fragment manager has already restored the
		// fragment, so adding another here would put a second copy into FragmentHolder.
		if (savedInstanceState == null) {
			mainFragment = new MainFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.FragmentHolder, mainFragment, "mainfragment");
			ft.commit();
		} else {
			// The tag must match the one used in the replace call above, or the lookup finds
			// nothing.
			mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("mainfragment");
		}

		View menu = findViewById(R.id.searchMenu);
		// SearchUI gets this activity as its SearchActions, so its search changes arrive at
		// updateSearch and getCtx below.
		searchUI = new SearchUI(menu, this);
		new AppsUI(this, menu, R.layout.item_app);

		// Opening the menu reloads whatever failed to load before.
		((DrawerLayout) findViewById(R.id.drawerLayout)).setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				searchUI.CheckData();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the apps item is handled here; every other item id goes on to the superclass.
		if (item.getItemId() == R.id.action_apps) {
			startActivity(new Intent(this, AppsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void updateSearch() {
		// Hands the refresh to the fragment that onCreate created or found by tag.
		mainFragment.startUpdate();
	}

	@Override
	public Context getCtx() {
		return this;
	}

	/**
	 * GONE in hideProgress also frees the view's layout space, while VISIBLE puts it back.
	 */
	public void showProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		progress.setVisibility(View.GONE);
	}
}
