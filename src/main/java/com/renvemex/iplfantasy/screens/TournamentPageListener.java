/*
 * When a swipe settles on a page, selects the tournament action bar tab at the same index,
 * mirroring TournamentTabListener.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.view.ViewPager;

class TournamentPageListener extends ViewPager.SimpleOnPageChangeListener {
    final TournamentScreen screen;

    TournamentPageListener(TournamentScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageSelected(int position) {
        screen.actionBarActivity.getSupportActionBar().setSelectedNavigationItem(position);
    }
}
