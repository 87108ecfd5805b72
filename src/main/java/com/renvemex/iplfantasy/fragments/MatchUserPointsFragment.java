/*
 * Shows the friends and following point rankings. The adapter is created once the activity exists,
 * and every MatchUserPointsEvent replaces all of its rows.
 */
package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;

import com.renvemex.iplfantasy.adapter.MatchUserPointsAdapter;
import com.renvemex.iplfantasy.events.MatchUserPointsEvent;
import com.squareup.otto.Subscribe;

public class MatchUserPointsFragment extends BusListFragment {
    private MatchUserPointsAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MatchUserPointsAdapter(getActivity());
        setListAdapter(adapter);
    }

    @Subscribe
    public void onUserPointsChanged(MatchUserPointsEvent event) {
        // setUsers sorts the event's list in place.
        adapter.setUsers(event.userPoints);
    }
}
