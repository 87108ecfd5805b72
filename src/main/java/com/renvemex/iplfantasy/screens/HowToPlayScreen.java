/*
 * Shows a static how-to-play layout and sets the title; it makes no requests, so its lifecycle,
 * menu and response callbacks are empty.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.renvemex.iplfantasy.R;

import mvc.framework.core.screen.BaseScreen;

import org.json.JSONObject;

public class HowToPlayScreen extends BaseScreen {
    public HowToPlayScreen(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreateView() {
        activity.setContentView(R.layout.view_how_to_play);
        updateTitle();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void createMenu(Menu menu) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void handleError(VolleyError error) {

    }

    @Override
    public void handleResponse(JSONObject response) {

    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        // Returning false leaves every menu item unhandled here, so the activity's default
        // handling applies.
        return false;
    }

    public void updateTitle() {
        activity.setTitle(R.string.how_to_play);
    }
}
