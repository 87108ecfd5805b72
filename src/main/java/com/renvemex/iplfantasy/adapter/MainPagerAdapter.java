/*
 * Supplies the three main tabs as list fragments: tournaments, scheduled matches and news, in that
 * order. Each new fragment gets its starting ids from the Dashboard through setIdList, which
 * stores them as strings under a key in the fragment's arguments. With a null Dashboard the
 * fragments get no arguments at all. tabTitle must name positions the same way getItem builds
 * them.
 */
package com.renvemex.iplfantasy.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import com.renvemex.iplfantasy.fragments.NewsFragment;
import com.renvemex.iplfantasy.fragments.ScheduledMatchesFragment;
import com.renvemex.iplfantasy.fragments.TournamentsFragment;
import com.renvemex.iplfantasy.model.Dashboard;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    final Dashboard tabData;

    public MainPagerAdapter(FragmentManager fm, Dashboard tabData) {
        super(fm);
        this.tabData = tabData;
    }

    @Override
    public Fragment getItem(final int position) {
        ListFragment fragment;
        // Every position other than 0 and 1 falls through to news; getCount keeps the pager to
        // positions 0 to 2.
        if (position == 0) {
            fragment = new TournamentsFragment();
            if (tabData != null) {
                setIdList(fragment, TournamentsFragment.initialTournamentsKey, tabData.tournaments);
            }
        } else if (position == 1) {
            fragment = new ScheduledMatchesFragment();
            if (tabData != null) {
                setIdList(fragment, "ScheduledMatchesFragment.STR_INITIAL_MATCH_LIST", tabData.scheduledMatches);
            }
        } else {
            fragment = new NewsFragment();
            if (tabData != null) {
                setIdList(fragment, "NewsFragment.INITIAL_NEWS_LIST", tabData.newsPosts);
            }
        }
        return fragment;
    }

    /**
     * Sets the ArrayList of ids as an argument to the fragment provided
     *
     * @param fragment The Fragment
     * @param key      The key for the ArrayList argument
     * @param ids      The List<Long> of ids
     */
    public static void setIdList(Fragment fragment, String key, List<Long> ids) {
        // Replaces any earlier arguments of the fragment, so it must run before the fragment is
        // added, and ids must be non-null because its size is read; each id becomes its decimal
        // string, e.g. 42L gives "42".
        Bundle arguments = new Bundle();
        ArrayList<String> list = new ArrayList<String>(ids.size());
        for (Long id : ids) {
            list.add(String.valueOf(id));
        }
        arguments.putStringArrayList(key, list);
        fragment.setArguments(arguments);
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Maps 1 to "Matches", 2 to "News", and everything else, including 0, to "Tournaments",
     * matching getItem().
     */
    public static String tabTitle(final int position) {
        return position == 1 ? "Matches" : position == 2 ? "News" : "Tournaments";
    }
}
