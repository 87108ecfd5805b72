/*
 * Forwards a click to SettingsScreen.loginFacebook; updateFacebookButton binds it while no
 * Facebook session is open.
 */
package com.renvemex.iplfantasy.screens;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final SettingsScreen screen;

    LoginClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.loginFacebook();
    }
}
