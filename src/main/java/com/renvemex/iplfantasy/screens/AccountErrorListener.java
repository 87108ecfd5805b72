/*
 * Handles a failed account-save request from SettingsScreen by revealing the name field,
 * relabelling the next button, and showing the server's error body as a long toast when a response
 * exists.
 */
package com.renvemex.iplfantasy.screens;

import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renvemex.iplfantasy.util.UiUtils;

class AccountErrorListener implements Response.ErrorListener {
    final SettingsScreen screen;

    AccountErrorListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        UiUtils.showViews(screen.nameEdit);
        screen.nextButton.setText("Enter your Name");
        NetworkResponse response = volleyError.networkResponse;
        // Errors without a server response (e.g. no connection) carry no body to show
        if (response != null) {
            // The body bytes are decoded with the platform default charset.
            Toast.makeText(screen.actionBarActivity, new String(response.data), Toast.LENGTH_LONG).show();
        }
    }
}
