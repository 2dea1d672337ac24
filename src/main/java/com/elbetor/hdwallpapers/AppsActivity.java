/*
 * Hosts a single AppsFragment in the FragmentHolder container and closes itself when the action
 * bar's up arrow is pressed.
 */
package com.elbetor.hdwallpapers;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.elbetor.hdwallpapers.fragments.AppsFragment;

public class AppsActivity extends ActionBarActivity {
	AppsFragment appsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		// The fragment is added only on a fresh start; after recreation the fragment manager has
		// already restored it, so it is found again by the same "appsfragment" tag instead of
		// adding a second copy.
		if (savedInstanceState == null) {
		    appsFragment = new AppsFragment();
		    
		    FragmentManager fragmentManager = getSupportFragmentManager();
		    FragmentTransaction ft = fragmentManager.beginTransaction();
		    ft.replace(R.id.FragmentHolder, appsFragment, "appsfragment");
		    ft.commit();
		} else {
			appsFragment = (AppsFragment) getSupportFragmentManager().findFragmentByTag("appsfragment");			
		}
	}
	

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
