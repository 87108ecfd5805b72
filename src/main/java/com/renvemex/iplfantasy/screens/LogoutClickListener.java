/*
 * Forwards a click to SettingsScreen.logoutFacebook; updateFacebookButton binds it while a
 * Facebook session is open.
 */
package com.renvemex.iplfantasy.screens;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final SettingsScreen screen;

    LogoutClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.logoutFacebook();
    }
}
