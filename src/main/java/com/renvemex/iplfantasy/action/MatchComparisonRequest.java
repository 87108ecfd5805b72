/*
 * Compares several users' points in one scheduled match. openComparison packs the match id and
 * user ids into the route bundle, buildRequest reads them back into a match_user_points query, and
 * the result is shown in a FriendCompareScreen.
 */
package com.renvemex.iplfantasy.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.FriendCompareScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.routing.RouteTransaction;
import framework.navigation.core.screen.Screen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchComparisonRequest extends BaseRequest {


    /**
     * userList must not be null, because buildRequest iterates over it and only JSONException is
     * caught there.
     */
    public static RouteTransaction openComparison(Context context, long id,long[] userList) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putLongArray("user_ids", userList);

        return AppRouter.getInstance().open("scheduled_match.comparision", bundle, context);
    }

    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        apiRequest.url = ApiConfig.buildUrl("/api/v2/match_user_points");
        JSONObject body = new JSONObject();
        try {
            // Bundle.getLong yields 0 when "id" is absent.
            body.put("scheduled_match_id", arguments.getLong("id"));

            long[] userIds = arguments.getLongArray("user_ids");
            // Example: id 12 with users {4, 9} gives {"scheduled_match_id":12,"user_ids":[4,9]},
            // and RequestDataFetcher later joins the array into user_ids=4,9 in the url.
            JSONArray jsonArray = new JSONArray();
            for (long userId : userIds){
                jsonArray.put(userId);
            }
            body.put("user_ids",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.body = body;


        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return new FriendCompareScreen(activity);
    }
}
