/*
 * Opens one scheduled match. openScheduledMatch stores the match's id and status in the bundle,
 * buildRequest puts the id in the resource path, and createFragment hands both values to the
 * ScheduledMatchScreen.
 */
package com.renvemex.iplfantasy.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;

import com.android.volley.Request;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.screens.ScheduledMatchScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.routing.RouteTransaction;
import framework.navigation.core.screen.Screen;

public class ScheduledMatchRequest extends BaseRequest {
    public static RouteTransaction openScheduledMatch(Context context, Match match) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", match.id);
        bundle.putInt("match_status", match.matchStatus);
        return AppRouter.getInstance().open("scheduled_match", bundle, context);
    }

    @Override
    public ApiRequest buildRequest() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        // Example: id 42 gives base + "/api/v2/scheduled_matches/42.json"; a bundle without "id"
        // yields 0 here.
        apiRequest.url = ApiConfig.buildUrl("/api/v2/scheduled_matches/" + arguments.getLong("id"));

        return apiRequest;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        // The cast requires the activity to be an ActionBarActivity.
        ScheduledMatchScreen screen = new ScheduledMatchScreen((ActionBarActivity) activity);
        screen.setMatchId(arguments.getLong("id"));
        // getInt returns 0 when "match_status" was never stored, as happens if the route is opened
        // without openScheduledMatch.
        screen.setMatchMode(arguments.getInt("match_status"));

        return screen;
    }
}
