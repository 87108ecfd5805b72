/*
 * Builds the GET request for the fames list and has no screen of its own, since createFragment
 * returns null.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.network.ApiConfig;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

import org.json.JSONObject;

public class FameRequest extends BaseRequest {

    /**
     * Key names handed to the inherited putParams; RequestDataFetcher.execute also adds "user_id"
     * to every body it sends.
     */
    public String[] requiredKeys = new String[]{"user_id"};

    @Override
    public ApiRequest buildRequest() {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        apiRequest.url = ApiConfig.buildUrl("/api/v2/fames");
        JSONObject jsonObject = new JSONObject();

        putParams(jsonObject,requiredKeys);

        apiRequest.body = jsonObject;
        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return null;
    }
}
