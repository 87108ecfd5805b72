/*
 * Fetches the tournaments list with a GET to base + "/api/v2/tournaments.json". createFragment
 * returns null, so this route supplies no screen.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.network.ApiConfig;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

public class TournamentsRequest extends BaseRequest {
    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        apiRequest.url = ApiConfig.buildUrl("/api/v2/tournaments");

        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return null;
    }
}
