package com.elbetor.hdwallpapers.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.adapters.AppAdapter;
import com.elbetor.hdwallpapers.api.Api;
import com.elbetor.hdwallpapers.api.ApiResponse;
import com.elbetor.hdwallpapers.model.AppItem;
import com.elbetor.hdwallpapers.tools.Dialogs;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsUI {

    private Context ctx;
    private View layout;
    ListView listApps;
    private int itemLayout;

/**
 * init runs last because it needs layout and itemLayout to look up the list and build the adapter.
 */
public AppsUI(Context context, View optionsView, int itemLayout) {
layout=optionsView;
ctx=context;
this.itemLayout=itemLayout;
    init();
}


    private void init() {

        listApps = (ListView)layout.findViewById(R.id.listApps);

        listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppItem.Apps.get(position).getPackage()))); 

                EasyTracker easyTracker = EasyTracker.getInstance(ctx);

                easyTracker.send(MapBuilder
                        .createEvent("side_menu",     // Event category (required)
                                     "package_click",  // Event action (required)
                        		AppItem.Apps.get(position).getPackage(),   // Event label
                                null)            // Event value
                        .build()
                    );
            }
        });

        if (AppItem.Apps != null){
            updateAdapter();
        }else{
            runUpdate();
        }
    }


    private void updateAdapter() {
        // The adapter is built from the shared static list, which is the list the click handler
        // indexes by position.
        AppAdapter adapter = new AppAdapter(ctx, itemLayout, AppItem.Apps,ImageLoader.getInstance());
        listApps.setAdapter(adapter);
    }

    private void runUpdate() {

        Api.getAppsMenu(new ApiResponse() {

            @Override
            public void onResponse(JSONObject response) throws JSONException {
                // Each element must carry Name, Icon and Package strings; a missing key throws
                // JSONException out of onResponse before anything is published.
                JSONArray data = response.getJSONArray("data");
                ArrayList<AppItem> results = new ArrayList<AppItem>();
                
                if (data!=null){
                if (data.length()>0){
                    for (int i=0;i<data.length();i++){
                        AppItem res=new AppItem();
                        JSONObject c=data.getJSONObject(i);
                        res.setName(c.getString("Name"));
                        res.setIcon(c.getString("Icon"));
                        res.setPackage(c.getString("Package"));
                        results.add(res);
                    }
                }
                }

                // Published only once parsing is done, so a JSONException mid-loop leaves
                // AppItem.Apps null and the next AppsUI fetches again. Runs even for an empty
                // "data" array, giving the list an empty adapter.
                AppItem.Apps = results;
                updateAdapter();
                }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // After a network failure AppItem.Apps stays null, so the list stays empty and the
                // next AppsUI sends the request again.
                Dialogs.doToast(R.string.internet_error);
            }
        });
    }

}
