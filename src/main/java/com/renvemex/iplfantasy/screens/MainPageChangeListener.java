/*
 * When the pager settles on a page, selects the action-bar tab with the same index, the reverse of
 * MainTabListener, so swipes and tab taps stay in step.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.view.ViewPager;

class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MainPageScreen screen;

    MainPageChangeListener(MainPageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        screen.actionBarActivity.getSupportActionBar().setSelectedNavigationItem(position);
    }
}
