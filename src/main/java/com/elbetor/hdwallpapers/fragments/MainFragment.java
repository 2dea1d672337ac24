/*
 * Shows search results as a grid of wallpapers and loads further pages as the user scrolls. The
 * results list lives in the SearchForm singleton. startUpdate resets to page 1, replaces the list
 * and builds a new ImageAdapter. startAjax appends to that same list and only notifies the
 * adapter; EndlessScrollListener calls it after advancing the page. Tapping a tile opens
 * WallActivity and reports a view, and both loads show MainActivity's progress indicator and hide
 * it on success or on a network error.
 */
package com.elbetor.hdwallpapers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elbetor.hdwallpapers.MainActivity;
import com.elbetor.hdwallpapers.R;
import com.elbetor.hdwallpapers.WallActivity;
import com.elbetor.hdwallpapers.adapters.ImageAdapter;
import com.elbetor.hdwallpapers.api.Api;
import com.elbetor.hdwallpapers.api.ApiResponse;
import com.elbetor.hdwallpapers.model.Image;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;
import com.elbetor.hdwallpapers.tools.Dialogs;
import com.espian.showcaseview.ShowcaseView;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {


    GridView listImages;
    ImageAdapter imageAdapter;
    EndlessScrollListener listener;
    ShowcaseView sv;
    LinearLayout adViewLayout;

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_main, container, false);
        listImages = (GridView)view.findViewById(R.id.listImages);
        // The noResults view is shown whenever the adapter is empty, for example after a search
        // that returned no data.
        listImages.setEmptyView(view.findViewById(R.id.noResults));
        adViewLayout = (LinearLayout)view.findViewById(R.id.adView);
        // Results already held by SearchForm are shown again without a network call; otherwise a
        // first-page search starts.
        if(SearchForm.getForm().getResults().size() > 0)
            updateAdapter();
        else
            startUpdate();
        listImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent in = new Intent(getActivity(), WallActivity.class);
                // The grid position is passed to WallActivity as the index into SearchForm's
                // results, together with the tile width.
                in.putExtra("position", i);
                in.putExtra("width", getColumnWidth());
                startActivity(in);

                Api.putView(SearchForm.getForm().getResults().get(i).getID());

            }
        });
        initAds();
        return view;
    }

    /**
     * Adds a smart banner only when AppTools allows ads and the layout has an adView container.
     */
    private void initAds()
    {
        AppTools.log("ads init");
        if(AppTools.isShowAds())
        {
            AppTools.log("ads allowed");

            if(adViewLayout != null) {
                AppTools.log("ads gogoogo");
                AdView adView = new AdView(getActivity(), AdSize.SMART_BANNER, AppTools.getAdsID());
                adViewLayout.addView(adView);
                AdRequest adReq = new AdRequest();
                adView.loadAd(adReq);
            }
        }
    }

    /**
     * Uses a third of the screen width above 1000 px and half otherwise. For example, 1080 px
     * gives 360, 720 px gives 360 and 1440 px gives 480.
     */
    private int getColumnWidth()
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        if(widthPixels > 1000)
            return Math.round(widthPixels/3f);
        else
            return Math.round(widthPixels/2f);
    }

    /**
     * Binds a new adapter to the current results and installs a fresh scroll listener with a
     * threshold of 15, which restarts its paging state. If a step throws, the remaining steps are
     * skipped.
     */
    private void updateAdapter()
    {

        AppTools.log("update list");
        try {
            imageAdapter = new ImageAdapter(
                    getActivity(),
                    R.layout.item_image,
                    SearchForm.getForm().getResults(),
                    ImageLoader.getInstance(),
                    getColumnWidth());
            listImages.setAdapter(imageAdapter);
            listener = new EndlessScrollListener(15);
            listImages.setOnScrollListener(listener);
        } catch (Exception e) {
            return;
        }


    }

    /**
     * Expects updateAdapter to have run already, because imageAdapter is set only there.
     */
    private void refreshAdapter()
    {
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Loads page 1 and replaces all results. The list is cleared before parsing, so a reply with
     * an empty data array leaves an empty grid.
     */
    public void startUpdate()
    {
        ((MainActivity)getActivity()).showProgress();
        SearchForm.getForm().setPage(1);
        Api.doSearch(new ApiResponse() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                JSONArray arr = response.getJSONArray("data");
                ArrayList<Image> results = new ArrayList<Image>();
                Image res;
                SearchForm.getForm().setResults(new ArrayList<Image>());
                if(arr != null && arr.length() > 0)
                {

                    for (int i=0;i<arr.length();i++) {
                        res = new Image();
                        JSONObject c = arr.getJSONObject(i);
                        // Each item must carry integer ID, Downloads, Stars, Views and Sets
                        // fields; getInt throws JSONException when one is missing or not numeric.
                        res.setID(c.getInt("ID"));
                        res.setDownloads(c.getInt("Downloads"));
                        res.setPlusOne(c.getInt("Stars"));
                        res.setViews(c.getInt("Views"));
                        res.setSets(c.getInt("Sets"));
                        results.add(res);
                    }

                    SearchForm.getForm().setResults(results);

                }
                updateAdapter();
                ((MainActivity)getActivity()).hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Dialogs.doToast(R.string.internet_error);
                ((MainActivity)getActivity()).hideProgress();
            }
        });
    }

    /**
     * Fetches the page that EndlessScrollListener has already set and appends its items; the page
     * number is not reset here.
     */
    public void startAjax()
    {
        ((MainActivity)getActivity()).showProgress();
        Api.doSearch(new ApiResponse() {
            @Override
            public void onResponse(JSONObject response) throws JSONException {
                JSONArray arr = response.getJSONArray("data");
                ArrayList<Image> results = new ArrayList<Image>();
                Image res;
                if(arr != null && arr.length() > 0)
                {

                    for (int i=0;i<arr.length();i++) {
                        res = new Image();
                        JSONObject c = arr.getJSONObject(i);
                        res.setID(c.getInt("ID"));
                        res.setDownloads(c.getInt("Downloads"));
                        res.setPlusOne(c.getInt("Stars"));
                        res.setViews(c.getInt("Views"));
                        res.setSets(c.getInt("Sets"));
                        // Items go into the same list that was handed to the adapter, so
                        // refreshAdapter is used instead of building a new adapter.
                        SearchForm.getForm().getResults().add(res);
                    }

                    // Skipped for an empty page, which leaves totalItemCount unchanged so the
                    // scroll listener asks for no further page.
                    refreshAdapter();

                }
                ((MainActivity)getActivity()).hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Dialogs.doToast(R.string.internet_error);
                ((MainActivity)getActivity()).hideProgress();
            }
        });
    }

    /**
     * Requests the next page when the user nears the end of the grid. loading starts true and is
     * cleared only when totalItemCount grows, so an empty grid never triggers a load and each
     * growth allows one request.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;

                }
            }
            // Fires when the items below the visible ones fall within the threshold. For example,
            // with 30 items, 6 visible and the first visible at 10: 30 - 6 = 24 <= 10 + 15 = 25,
            // so a load starts. loading then blocks further loads until there are more than 30
            // items.
            if (!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold)) {



                // The page is raised first because doSearch reads it from SearchForm.
                SearchForm.getForm().setPage(SearchForm.getForm().getPage() + 1);

                startAjax();
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {


        }
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
