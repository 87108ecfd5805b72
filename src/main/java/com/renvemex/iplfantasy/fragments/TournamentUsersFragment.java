/*
 * Lists tournament users. The list starts empty, and every TournamentUsersEvent replaces the
 * adapter's contents.
 */
package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;

import com.renvemex.iplfantasy.adapter.TournamentUserAdapter;
import com.renvemex.iplfantasy.events.TournamentUsersEvent;
import com.squareup.otto.Subscribe;

public class TournamentUsersFragment extends BusListFragment {
    private TournamentUserAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TournamentUserAdapter(getActivity());
        setListAdapter(adapter);
    }

    @Subscribe
    public void onUsersChanged(TournamentUsersEvent event) {
        adapter.setUsers(event.users);
    }
}
