/*
 * Loads the current user's relationship list from the users endpoint, selected by the type
 * parameter, and shows it in a RelationshipsScreen.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.RelationshipsScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationshipsRequest extends BaseRequest {
    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        apiRequest.url = ApiConfig.buildUrl("/api/v2/users");
        JSONObject body = new JSONObject();
        try {
            // For this GET request it becomes type=relationships in the url, next to the
            // client_secret, auth_token and user_id that RequestDataFetcher.execute adds.
            body.put("type", "relationships");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.body = body;


        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return new RelationshipsScreen(activity);
    }
}
