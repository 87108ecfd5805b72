package com.renvemex.iplfantasy.screens;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Tab callbacks for the main page. Only a acts; the other two do nothing.
 */
class MainTabListener implements ActionBar.TabListener {
    final MainPageScreen screen;

    MainTabListener(MainPageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(ActionBar.Tab tab, FragmentTransaction ft) {
        // Moves the pager to the page given by tab.a().
        screen.viewPager.setCurrentItem(tab.a());
    }

    @Override
    public void b(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void c(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
