/*
 * The adapter is created once the activity exists. Each Match that arrives on the bus while the
 * fragment is resumed replaces the scorecard shown.
 */
package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;

import com.renvemex.iplfantasy.adapter.MatchScoreAdapter;
import com.renvemex.iplfantasy.model.Match;
import com.squareup.otto.Subscribe;

/**
 * The scorecard of the match that ScheduledMatchScreen posts.
 */
public class ScheduledMatchFragment extends BusListFragment {
    private MatchScoreAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MatchScoreAdapter(getActivity());
        setListAdapter(adapter);
    }

    @Subscribe
    public void onMatchChanged(Match match) {
        adapter.setScoreSummary(match);
    }
}
