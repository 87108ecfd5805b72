/*
 * Opens the tapped match by building a ScheduledMatchRequest from the adapter's context and the
 * match fixed at construction, then starting it.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.action.ScheduledMatchRequest;
import com.renvemex.iplfantasy.model.Match;

/**
 * Handles the click event on each match in the FantasyListAdapter
 */
class MatchClickListener implements View.OnClickListener {

    private final Match match;
    final FantasyListAdapter adapter;

    MatchClickListener(FantasyListAdapter adapter, Match match) {
        this.adapter = adapter;
        this.match = match;
    }

    @Override
    public void onClick(final View view) {
        ScheduledMatchRequest.openScheduledMatch(adapter.context, match).start();
    }
}
