/*
 * Sends a click on the next button to SettingsScreen.submitSelectedAccount, which saves the
 * checked Google account with the typed name.
 */
package com.renvemex.iplfantasy.screens;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final SettingsScreen screen;

    NextClickListener(SettingsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.submitSelectedAccount();
    }
}
