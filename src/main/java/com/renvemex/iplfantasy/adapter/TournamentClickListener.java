/*
 * Launches the tournament fixed at construction through TournamentLauncher, using the owning
 * adapter's context, when its row is tapped.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.model.Tournament;
import com.renvemex.iplfantasy.util.TournamentLauncher;

class TournamentClickListener implements View.OnClickListener {

    private final Tournament tournament;
    final TournamentAdapter adapter;

    TournamentClickListener(TournamentAdapter adapter, Tournament tournament) {
        this.adapter = adapter;
        this.tournament = tournament;
    }

    @Override
    public void onClick(View view) {
        TournamentLauncher.launchTournament(tournament, adapter.context);
    }
}
