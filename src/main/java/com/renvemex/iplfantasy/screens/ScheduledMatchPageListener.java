/*
 * When a swipe settles on a page, selects the action bar tab at the same position, the reverse of
 * ScheduledMatchTabListener.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.view.ViewPager;

class ScheduledMatchPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ScheduledMatchScreen screen;

    ScheduledMatchPageListener(ScheduledMatchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        screen.actionBarActivity.getSupportActionBar().setSelectedNavigationItem(position);
    }
}
