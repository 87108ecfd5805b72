/*
 * Fetches one tournament and shows it in a TournamentScreen, using the long stored under
 * "tournament" in the route bundle rather than "id".
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.TournamentScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

public class TournamentRequest extends BaseRequest {


    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        // Example: tournament 5 gives base + "/api/v2/tournaments/5.json"; if the key is absent,
        // getLong returns 0 and the path ends in /0.json.
        apiRequest.url = ApiConfig.buildUrl("/api/v2/tournaments/" + arguments.getLong("tournament"));

        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        // The cast requires the activity to be an ActionBarActivity, and it gets the same id as the request.
        return new TournamentScreen((ActionBarActivity) activity, arguments.getLong("tournament"));
    }
}
