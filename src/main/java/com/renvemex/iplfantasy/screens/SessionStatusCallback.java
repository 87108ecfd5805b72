/*
 * Reacts to Facebook Session state changes for SettingsScreen by refreshing the login button and
 * requesting the user's profile.
 */
package com.renvemex.iplfantasy.screens;

import com.facebook.Session;
import com.facebook.SessionState;
import com.renvemex.iplfantasy.util.SocialLoginHelper;

class SessionStatusCallback implements Session.StatusCallback {
    final SettingsScreen screen;

    SessionStatusCallback(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        screen.updateFacebookButton();
        // Read before the profile request, so the activity closes only when a request was made for
        // a user who was not logged in beforehand.
        boolean wasLoggedIn = screen.userSession.isLoggedIn();
        boolean requested = SocialLoginHelper.requestFacebookProfile(session, sessionState, e, screen.actionBarActivity.getApplicationContext());
        if (requested && !wasLoggedIn) {
            screen.finishActivity();
        }
    }
}
