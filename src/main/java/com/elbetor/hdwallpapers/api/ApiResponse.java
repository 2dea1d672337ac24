/*
 * Callback that receives a successful API reply as a parsed JSON object.
 */
package com.elbetor.hdwallpapers.api;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiResponse {

    public void onResponse(JSONObject response) throws JSONException;
}
