/*
 * Lists tournaments. It starts with the cached tournaments whose ids were passed in, and every
 * TournamentsEvent replaces that list.
 */
package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;

import com.renvemex.iplfantasy.adapter.TournamentAdapter;
import com.renvemex.iplfantasy.events.TournamentsEvent;
import com.renvemex.iplfantasy.model.ModelCache;
import com.squareup.otto.Subscribe;

public class TournamentsFragment extends BusListFragment {
    /**
     * Callers store the tournament ids under this key as strings, and getInitialList parses each
     * one as a Long.
     */
    public static final String initialTournamentsKey = "TournamentsFragment.INITIAL_TOURNAMENT_LIST";

    private TournamentAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TournamentAdapter(getActivity());
        adapter.setTournaments(getInitialList(ModelCache.getInstance().tournaments, initialTournamentsKey));
        setListAdapter(adapter);
    }

    @Subscribe
    public void onTournamentsChanged(TournamentsEvent event) {
        adapter.setTournaments(event.tournaments);
    }
}
