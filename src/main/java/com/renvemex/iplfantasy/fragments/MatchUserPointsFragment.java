package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;

import com.renvemex.iplfantasy.adapter.TournamentUserAdapter2;
import com.renvemex.iplfantasy.events.MatchUserPointsEvent;
import com.squareup.otto.Subscribe;

public class MatchUserPointsFragment extends BusListFragment {
    private TournamentUserAdapter2 adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TournamentUserAdapter2(getActivity());
        setListAdapter(adapter);
    }

    @Subscribe
    public void onUserPointsChanged(MatchUserPointsEvent event) {
        adapter.setUsers(event.userPoints);
    }
}
