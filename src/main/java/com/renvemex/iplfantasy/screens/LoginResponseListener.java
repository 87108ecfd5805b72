/*
 * Receives a successful account-save reply, stores the login data through SocialLoginHelper, then
 * closes the settings activity.
 */
package com.renvemex.iplfantasy.screens;

import com.android.volley.Response;
import com.renvemex.iplfantasy.util.SocialLoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<JSONObject> {
    final SettingsScreen screen;

    LoginResponseListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            SocialLoginHelper.saveLoginData(response, screen.actionBarActivity);
            // Finishing comes after saving, so a JSONException leaves the activity open with only
            // a printed stack trace.
            screen.actionBarActivity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
