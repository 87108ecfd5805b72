/*
 * Route registered for "login" that shows a SettingsScreen. Its buildRequest returns null, and
 * account creation goes through the static createUserRequest instead.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.SettingsScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a form of request that handles the user entered information.
 */
public class UserCreateRequest extends BaseRequest {
    /**
     * Builds a POST to users/simple_create with the email and name in the JSON body. Because it is
     * a POST, RequestDataFetcher.execute leaves the url unchanged, and the auth fields travel in
     * the body.
     */
    public static ApiRequest createUserRequest(String email, String name) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.POST;
        JSONObject body = new JSONObject();
        try {
            body.put("email",email);
            body.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.body = body;
        apiRequest.url = ApiConfig.buildUrl("/api/v2/users/simple_create");
        return apiRequest;
    }

    @Override
    public ApiRequest buildRequest() {
        return null;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        // The cast requires the activity to be an ActionBarActivity.
        return new SettingsScreen((ActionBarActivity)activity);
    }
}
