/*
 * Builds GET requests to a wallpaper backend and routes the JSON replies to caller callbacks. Each
 * public method sets a path, such as "search/" plus the app id or "plusView/42", and a parameter
 * map, then hands both to BaseRequest. BaseRequest appends the URL-encoded query and queues a
 * Volley JsonObjectRequest. Successful replies go to an ApiResponse and failures go to a Volley
 * ErrorListener. The four counter methods and checkAds supply their own listeners, while the
 * getters and doSearch pass the caller's listeners through.
 */
package com.elbetor.hdwallpapers.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elbetor.hdwallpapers.BuildConfig;
import com.elbetor.hdwallpapers.WallApp;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {

    /**
     * Holds the queue of the last first-page search so that a later first-page search can stop it.
     * Only BaseRequest assigns it.
     */
    private static RequestQueue searchQ;

    /**
     * Shared path for every call. The method is the path after the host and may carry an id;
     * params become the query string. Callers wrap the call in a JSONException catch because of
     * the declared throws clause.
     */
    private static void BaseRequest(String method, HashMap<String, String> params, final ApiResponse respListener, final Response.ErrorListener onError) throws JSONException
    {
        Context ctx = WallApp.getContext();
        // Each call creates and starts its own RequestQueue, so separate calls never share a
        // queue.
        RequestQueue queue = Volley.newRequestQueue(ctx);
        // This branch runs only when the method string is exactly "search". There, a page
        // parameter of "1" stops the queue stored by the previous first-page search, dropping its
        // pending requests, and stores this call's queue in its place.
        if(method.equals("search"))
        {
            if(params.get("page").equals("1"))
            {
                if(searchQ != null)
                {
                    searchQ.stop();
                    AppTools.log("stop previous");
                }
                searchQ = queue;
            }
        }
        // The appsmenu branch below assigns this same URL.
        String url = "http://api.host.example:3000/" + method;
        if(method.startsWith("appsmenu"))
        {
            url = "http://api.host.example:3000/" + method;
        }

        // HashMap iteration order is unspecified, so the query parameters may come out in any
        // order.
        List<NameValuePair> urlparams = new LinkedList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            urlparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        // Keys and values are form-encoded as UTF-8, so a query of "blue sky" is sent as
        // "q=blue+sky".
        String paramString = URLEncodedUtils.format(urlparams, "utf-8");
        // With no parameters the URL stays bare. Otherwise "/?" is inserted, giving for example
        // ".../search/<APP_ID>/?page=2&pageSize=20".
        if(paramString.length() > 0)
        url += "/?" + paramString;
        AppTools.log("req url: " + url);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        AppTools.log("resp: " + response.toString());
                        // A JSONException thrown while the caller parses the reply is caught here
                        // and only printed; onError is not called.
                        try {
                            respListener.onResponse(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppTools.log("ERROR: " + error.getMessage());
                        onError.onErrorResponse(error);
                    }
                });
        queue.add(jsObjRequest);

    }

    /**
     * Asks the server to count one view by requesting "plusView/<imageID>" with no parameters. The
     * reply and any error are ignored.
     */
    public static void putView(int imageID)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("plusView/" + imageID, params, new ApiResponse() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same fire-and-forget pattern as putView, on the "plusSet/<imageID>" path.
     */
    public static void putSets(int imageID)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("plusSet/" + imageID, params, new ApiResponse() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same pattern, on the "plusDownload/<imageID>" path.
     */
    public static void putDownloads(int imageID)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("plusDownload/" + imageID, params, new ApiResponse() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Same pattern, on the "plusOne/<imageID>" path.
     */
    public static void putStar(int imageID)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("plusOne/" + imageID, params, new ApiResponse() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Reads ad settings from the "admob" path into AppTools. "ID" becomes the ads id, and ads are
     * shown only when "Enabled" is exactly "1".
     */
    public static void checkAds()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("admob", params, new ApiResponse() {
                @Override
                public void onResponse(JSONObject response) throws JSONException {

                    // getString throws when a key is missing, and the empty catch swallows it. A
                    // reply without "ID" changes nothing; one with "ID" but no "Enabled" stores
                    // the id and leaves the show flag as it was.
                    try{
                        String id = response.getString("ID");
                        String enabled = response.getString("Enabled");
                        if(id != null)
                            AppTools.setAdsID(id);
                        if(enabled != null)
                            AppTools.setShowAds(enabled.equals("1"));
                    }catch(Exception e)
                    {

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void getSettings(final ApiResponse respListener, final Response.ErrorListener onError)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("settings/" + BuildConfig.APP_ID, params, respListener, onError);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The path id comes from AppTools.getAppMenuID, not from the build's APP_ID.
     */
    public static void getAppsMenu(final ApiResponse respListener, final Response.ErrorListener onError)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("appsmenu/"+ AppTools.getAppMenuID(), params, respListener, onError);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void getCategories(final ApiResponse respListener, final Response.ErrorListener onError)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("categories/" + BuildConfig.APP_ID, params, respListener, onError);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the shared SearchForm into query parameters. Sort, page and pageSize are always sent;
     * q, colors, favorites and categories only when they apply.
     */
    public static void doSearch(final ApiResponse respListener, final Response.ErrorListener onError)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sort", SearchForm.getForm().getSort());
        params.put("page", ""+SearchForm.getForm().getPage());
        params.put("pageSize", ""+SearchForm.getForm().getPageSize());
        // Empty filters are left out of the URL rather than sent as empty values.
        if(SearchForm.getForm().getQ().length() > 0)
        params.put("q", SearchForm.getForm().getQ());
        if(SearchForm.getForm().getColorsString().length() > 0)
            params.put("colors", SearchForm.getForm().getColorsString());
        if(SearchForm.getForm().isInFavorites())
            params.put("favorites", SearchForm.getForm().getFavoritesString());
        // Categories are sent only when some, but not all, are chosen, so selecting every category
        // searches without that filter.
        if(SearchForm.getForm().getCategoriesString().length() > 0 && !SearchForm.getForm().isAllCategoriesSelected())
            params.put("categories", SearchForm.getForm().getCategoriesString());
        try {
            BaseRequest("search/" + BuildConfig.APP_ID, params, respListener, onError);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void getColors(final ApiResponse respListener, final Response.ErrorListener onError)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            BaseRequest("colors/" + BuildConfig.APP_ID, params, respListener, onError);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
