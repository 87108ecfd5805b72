/*
 * Switches the tournament pager to the selected tab's position; the unselect and reselect
 * callbacks are left empty.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

class TournamentTabListener implements ActionBar.TabListener {
    final TournamentScreen screen;

    TournamentTabListener(TournamentScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        screen.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
