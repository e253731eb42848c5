package com.TLEcode.utils;

import com.garronor.extramarks.ctp.network.MakeHTTPConnection;
import com.garronor.extramarks.etl.schoolapp.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlConstants {

    /** The JSON object at url, or null when the request or the JSON fails. */
    public JSONObject getJSONFromUrl(String url) {
        String json = new MakeHTTPConnection(AppController.mInstance).makeHTTPGetRequest(url);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
