/*
 * Hosts whichever route its intent names: the router builds the route from the intent extras, the
 * route supplies an optional screen, and the route's request goes through RequestDataFetcher with
 * this activity as both listeners. The route has to exist before the screen is made or any request
 * is built. Replies and errors are passed to the screen when there is one. Lifecycle calls, menu
 * events and activity results are forwarded to the screen, and refresh() repeats the load.
 */
package com.renvemex.iplfantasy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renvemex.iplfantasy.MainApplication;
import com.renvemex.iplfantasy.action.AppRouter;
import com.renvemex.iplfantasy.model.Refreshable;
import com.renvemex.iplfantasy.network.RequestDataFetcher;
import com.renvemex.iplfantasy.network.ResponseParser;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.routing.Route;
import framework.navigation.core.routing.RouteTransaction;
import framework.navigation.core.screen.Screen;

import org.json.JSONObject;

/**
 * The launcher and the host of every route: it builds the route named in its intent (the default
 * route when none is), shows the route's screen and sends the route's request to it.
 */
public class MainActivity extends ActionBarActivity implements Refreshable, Response.Listener<JSONObject>,
        Response.ErrorListener {
    /**
     * Set once in onCreate and read again on every load, so a refresh asks the same route for a
     * new request.
     */
    private Route route;
    /**
     * Null when the route has no screen; such an activity still starts its load and then finishes.
     */
    private Screen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The route name and its arguments come from the extras that RouteTransaction defines; the
        // router decides which route a name maps to.
        route = AppRouter.getInstance().createRoute(intent.getStringExtra(RouteTransaction.EXTRA_ROUTE),
                intent.getBundleExtra(RouteTransaction.EXTRA_BUNDLE));
        screen = route.createFragment(this);
        if (screen != null) {
            screen.onCreateView();
        }
        // The first load passes false to setLoading, while refresh() passes true.
        load(false);
        // A route without a screen only fetches its data into the cache.
        if (screen == null) {
            finish();
        }
    }

    /**
     * Sends a freshly built request, as the fetcher changes the one it sends.
     */
    private void load(boolean refreshing) {
        ApiRequest request = route.buildRequest();
        if (request != null) {
            if (screen != null) {
                screen.setLoading(refreshing);
            }
            // This activity listens for both outcomes, so the replies come back to onResponse and
            // onErrorResponse below.
            RequestDataFetcher.getInstance(this).execute(this, request, this, this);
        }
    }

    @Override
    public void refresh() {
        load(true);
    }

    @Override
    public void onResponse(JSONObject response) {
        // A reply can still arrive after a screenless activity has finished, and then it is only
        // parsed.
        if (screen != null) {
            screen.handleResponse(response);
        } else {
            ResponseParser.parseLists(response, null);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (screen != null) {
            screen.handleError(error);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        screen.createMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The screen handles the item first; only when it returns false does the default handling
        // run.
        return screen.handleMenuItem(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MainApplication) getApplication()).activityStarted();
        // The application is told of the start before the screen starts, and onStop undoes these
        // steps in the reverse order.
        screen.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    protected void onPause() {
        // The screen pauses before super.onPause, the reverse of onResume.
        screen.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The screen stops first, then the application is told, and super.onStop runs last.
        screen.onStop();
        ((MainApplication) getApplication()).activityStopped();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        screen.onActivityResult(requestCode, resultCode, data);
    }
}
