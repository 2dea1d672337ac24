/*
 * Shows a splash screen while two network calls run one after the other: settings are fetched
 * first and stored through AppTools, and only then is the initial search run and its results put
 * into the shared SearchForm. Every path, success or failure, opens MainActivity and finishes the
 * splash, so the user never stays here. Both network error paths also show an internet error
 * toast. A settings error skips the search entirely.
 */
package com.elbetor.hdwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elbetor.hdwallpapers.api.Api;
import com.elbetor.hdwallpapers.api.ApiResponse;
import com.elbetor.hdwallpapers.model.Image;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;
import com.elbetor.hdwallpapers.tools.Dialogs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);

		// Resets the shared search form to page 1 before the settings and the initial search are
		// requested.
		SearchForm.getForm().setPage(1);
		
		getSettings();
		
	}
	
	private void getSettings(){
		Api.getSettings(new ApiResponse() {
			
			@Override
			public void onResponse(JSONObject response) throws JSONException {
				
				try{
					JSONArray settings = response.getJSONArray("data");
					
					// Only the first settings row is read; each flag arrives as an int and becomes
					// true only when it equals 1, so 0 or 2 both mean off.
					if(settings!=null && settings.length()>0){
						JSONObject set = settings.getJSONObject(0);
						
						AppTools.setPleaseRate(set.getInt("AskForRate")==1);
						AppTools.setShowAds(set.getInt("AdmobOn")==1);
						AppTools.setShowAdsFullscreen(set.getInt("AdmobFullscreen")==1);
						AppTools.setAdsID(set.getString("AdmobID"));
						AppTools.setMenuSort(set.getInt("MenuSort")==1);
						AppTools.setMenuSearch(set.getInt("MenuSearch")==1);
						AppTools.setMenuCats(set.getInt("MenuCats")==1);
						AppTools.setMenuColors(set.getInt("MenuColors")==1);
						
						AppTools.setAppMenuID(set.getInt("AppsMenuID"));
					}
					
				}catch(Exception ex){
					// unreadable settings are skipped, the search still starts
				}
				
				// Runs whether or not parsing succeeded, so the chain continues with whatever
				// settings were stored before any failure.
				doSearchInit();				
			}
		}, 
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				Dialogs.doToast(R.string.internet_error);
				finish();	
			}
		});
		
	}
	
	private void doSearchInit(){
		Api.doSearch(new ApiResponse() {
			
			@Override
			public void onResponse(JSONObject response) throws JSONException {
				try{
					JSONArray data = response.getJSONArray("data");
					ArrayList<Image> results = new ArrayList<Image>();
					// Results are cleared before parsing, so an empty array leaves an empty list
					// rather than the previous one; the filled list replaces it only after every
					// item parses, and a failure partway through keeps the cleared list.
					SearchForm.getForm().setResults(new ArrayList<Image>());
					
					if(data!=null && data.length()>0){
						for(int i=0; i<data.length();i++){
	    					Image res = new Image();
	    					JSONObject d = data.getJSONObject(i);
	    					res.setID(d.getInt("ID"));
	    					res.setPlusOne(d.getInt("Stars"));
	    					res.setViews(d.getInt("Views"));
	    					res.setSets(d.getInt("Sets"));
	    					results.add(res);
	    				}
						
						SearchForm.getForm().setResults(results);
					}
				}catch(Exception ex){
					// unreadable results are skipped, the main screen still opens
				}
				
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				
			}
		}, 
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				Dialogs.doToast(R.string.internet_error);
				finish();	
			}
		});
		
	}

}
