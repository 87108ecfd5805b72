/*
 * Shows the top of one scheduled match's points table. Either openLeaderboard overload stores the
 * match id in the bundle, buildRequest asks match_user_points for that match ordered by rank, and
 * the screen is given the stored match name.
 */
package com.renvemex.iplfantasy.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.MatchLeaderboardScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.routing.RouteTransaction;
import framework.navigation.core.screen.Screen;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledMatchLeaderboardRequest extends BaseRequest {
    public static RouteTransaction openLeaderboard(Context context, Match match) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", match.id);
        bundle.putString("name", match.matchName);
        return AppRouter.getInstance().open("scheduled_match.leaderboard", bundle, context);
    }

    /**
     * matchId is unboxed for putLong, so a null Long throws NullPointerException. This overload
     * stores no "name", so the screen receives null from getString.
     */
    public static RouteTransaction openLeaderboard(Context context, Long matchId) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", matchId);
        return AppRouter.getInstance().open("scheduled_match.leaderboard", bundle, context);
    }

    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scheduled_match_id", arguments.getLong("id"));
            // Caps the result at 50 rows; the same endpoint serves MatchComparisonRequest, which
            // sends user_ids instead of a limit.
            jsonObject.put("limit", 50);
            jsonObject.put("order_by", "rank");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.body = jsonObject;

        apiRequest.url = ApiConfig.buildUrl("/api/v2/match_user_points");

        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return new MatchLeaderboardScreen(activity, arguments.getString("name"));
    }
}
