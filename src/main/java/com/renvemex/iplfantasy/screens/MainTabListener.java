package com.renvemex.iplfantasy.screens;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Tab callbacks for the main page. Only onTabSelected acts; the other two do nothing.
 */
class MainTabListener implements ActionBar.TabListener {
    final MainPageScreen screen;

    MainTabListener(MainPageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Moves the pager to the page given by tab.getPosition().
        screen.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
