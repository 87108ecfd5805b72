/*
 * Supplies the pager pages for a scheduled match. With any mode other than -3 there are three
 * pages: a ScheduledMatchFragment, a MatchUserPointsFragment and a NewsFragment; with mode -3
 * there are two, a PlayerSelectionFragment and a NewsFragment. News pages receive the match's news
 * post ids as an argument list when a match is known.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import com.renvemex.iplfantasy.fragments.MatchUserPointsFragment;
import com.renvemex.iplfantasy.fragments.NewsFragment;
import com.renvemex.iplfantasy.fragments.PlayerSelectionFragment;
import com.renvemex.iplfantasy.fragments.ScheduledMatchFragment;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.adapter.MainPagerAdapter;

/**
 * A pager adapter that supplies the fragments shown in the match tabs.
 * Match mode -3 has only the Match and News pages.
 */
public class ScheduledMatchPagerAdapter extends FragmentPagerAdapter {
    final int matchMode;
    final Match match;

    public ScheduledMatchPagerAdapter(FragmentManager fm, Match match, int matchMode) {
        super(fm);
        this.match = match;
        this.matchMode = matchMode;
    }

    /**
     * Static, and called by the screen with the same mode it gave the adapter; index 2 is always
     * News, 0 is Match, and index 1 reads Friends or, for mode -3, News, matching what getItem
     * returns there.
     */
    public static String pageTitle(int index, int matchMode) {
        String title;
        //noinspection UnnecessaryDefault
        switch (index) {
            case 2:
                title = "News";
                break;
            case 0:
                title = "Match";
                break;
            default:
                if (matchMode != -3) {
                    title = "Friends";
                } else {
                    title = "News";
                }
                break;
        }
        return title;
    }

    @Override
    public Fragment getItem(int i) {
        ListFragment fragment = null;
        if (i == 0) {
            if (matchMode == -3) {
                fragment = new PlayerSelectionFragment();
            } else {
                fragment = new ScheduledMatchFragment();
            }
        } else if (i == 2) {
            fragment = new NewsFragment();
            // The match may still be null when the adapter is built before a response, in which
            // case the news page starts without an id list.
            if (match != null) {
                MainPagerAdapter.setIdList(fragment,
                        "NewsFragment.INITIAL_NEWS_LIST", match.newsPosts);
            }
        } else if (i == 1) {
            // A count of two happens only in mode -3, where position 1 is the news page.
            if (getCount() == 2) {
                fragment = new NewsFragment();
                if (match != null) {
                    MainPagerAdapter.setIdList(fragment,
                            "NewsFragment.INITIAL_NEWS_LIST", match.newsPosts);
                }
            } else {
                fragment = new MatchUserPointsFragment();
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        if (matchMode == -3) {
            return 2;
        }
        return 3;
    }
}
