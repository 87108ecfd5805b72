/*
 * Lists scheduled matches. It starts with the cached matches whose ids are in the arguments, and
 * each ScheduledMatchesEvent then replaces them.
 */
package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;

import com.renvemex.iplfantasy.adapter.FantasyListAdapter;
import com.renvemex.iplfantasy.events.ScheduledMatchesEvent;
import com.renvemex.iplfantasy.model.ModelCache;
import com.squareup.otto.Subscribe;

public class ScheduledMatchesFragment extends BusListFragment {
    private FantasyListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new FantasyListAdapter(getActivity());
        // Reads the string ids stored under this key, and gives an empty list when there are none.
        adapter.setMatches(getInitialList(ModelCache.getInstance().matches,
                "ScheduledMatchesFragment.STR_INITIAL_MATCH_LIST"));
        setListAdapter(adapter);
    }

    @Subscribe
    public void onMatchesChanged(ScheduledMatchesEvent event) {
        adapter.setMatches(event.matches);
    }
}
