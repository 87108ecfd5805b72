/*
 * Passes the server's login JSON to SocialLoginHelper.saveLoginData. A JSONException partway
 * through keeps the fields already saved, prints the trace and stops.
 */
package com.renvemex.iplfantasy.util;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {
    private final Context context;

    LoginResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            SocialLoginHelper.saveLoginData(response, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
