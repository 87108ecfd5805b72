/*
 * Shows the top of one tournament's user table. openLeaderboard stores the tournament id, plus the
 * name when given a Tournament, buildRequest queries tournament_users for that id ordered by rank,
 * and the name goes to the TournamentLeaderboardScreen.
 */
package com.renvemex.iplfantasy.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.model.Tournament;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.TournamentLeaderboardScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.routing.RouteTransaction;
import framework.navigation.core.screen.Screen;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentLeaderboardRequest extends BaseRequest {
    public static RouteTransaction openLeaderboard(Context context, Tournament tournament) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", tournament.id);
        bundle.putString("name", tournament.name);
        return AppRouter.getInstance().open("tournament.leaderboard", bundle, context);
    }

    /**
     * A null tournamentId throws NullPointerException on unboxing. No "name" is stored here, so
     * the screen receives null.
     */
    public static RouteTransaction openLeaderboard(Context context, Long tournamentId) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", tournamentId);
        return AppRouter.getInstance().open("tournament.leaderboard", bundle, context);
    }

    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: id 3 yields {"tournament_id":3,"limit":50,"order_by":"rank"}, which
            // RequestDataFetcher sends as tournament_id=3, limit=50 and order_by=rank query pairs
            // alongside its auth fields.
            jsonObject.put("tournament_id", arguments.getLong("id"));
            jsonObject.put("limit", 50);
            jsonObject.put("order_by", "rank");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.body = jsonObject;
        apiRequest.url = ApiConfig.buildUrl("/api/v2/tournament_users");

        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return new TournamentLeaderboardScreen(activity, arguments.getString("name"));
    }
}
