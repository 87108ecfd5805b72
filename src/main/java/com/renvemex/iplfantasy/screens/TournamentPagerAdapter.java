/*
 * Builds the three pages of a tournament screen: scheduled matches at position 0, friends at 1 and
 * news at 2. The match and news pages get their starting ids from the Tournament through
 * MainPagerAdapter.setIdList. The friends page gets no arguments.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import com.renvemex.iplfantasy.fragments.NewsFragment;
import com.renvemex.iplfantasy.fragments.ScheduledMatchesFragment;
import com.renvemex.iplfantasy.fragments.TournamentUsersFragment;
import com.renvemex.iplfantasy.model.Tournament;
import com.renvemex.iplfantasy.adapter.MainPagerAdapter;

/**
 * Three-page adapter for a tournament: matches, friends and news. Page count and titles must stay
 * in step with the branches in getItem().
 */
public class TournamentPagerAdapter extends FragmentPagerAdapter {

    final Tournament tournament;

    public TournamentPagerAdapter(FragmentManager fm, Tournament tournament) {
        super(fm);
        this.tournament = tournament;
    }

    /**
     * Position 1, and any position other than 0 and 2, maps to "Friends".
     */
    public static String tabTitle(final int position) {
        return position == 0 ? "Matches" : position == 2 ? "News" : "Friends";
    }

    @Override
    public Fragment getItem(final int position) {
        // Stays null for positions outside 0 to 2; getCount keeps the pager within that range.
        ListFragment fragment = null;
        if (position == 0) {
            fragment = new ScheduledMatchesFragment();
            if (tournament != null) {
                MainPagerAdapter.setIdList(fragment, "ScheduledMatchesFragment.STR_INITIAL_MATCH_LIST",
                        tournament.scheduledMatches);
            }
        } else if (position == 2) {
            fragment = new NewsFragment();
            if (tournament != null) {
                MainPagerAdapter.setIdList(fragment, "NewsFragment.INITIAL_NEWS_LIST", tournament.newsPosts);
            }
        } else if (position == 1) {
            fragment = new TournamentUsersFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
