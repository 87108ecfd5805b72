/*
 * Route for the home page: it fetches the fixed resource main_pages/1 and shows it in a
 * MainPageScreen.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.MainPageScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

public class MainPageRequest extends BaseRequest {
    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        // buildUrl appends ".json", so this requests base + "/api/v2/main_pages/1.json". No body
        // is set, and RequestDataFetcher.execute creates one to carry the auth fields.
        apiRequest.url = ApiConfig.buildUrl("/api/v2/main_pages/1");

        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        // The cast requires the activity to be an ActionBarActivity.
        return new MainPageScreen((ActionBarActivity)activity);
    }
}
