/*
 * Backs a list of tournament rows from a list that setTournaments replaces wholesale. getView
 * inflates a row only when no recycled view is given. bindTournamentView then looks up the three
 * text views by id, fills them and attaches a click listener that launches the tournament.
 */
package com.renvemex.iplfantasy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.Tournament;
import com.renvemex.iplfantasy.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists tournaments by name, with score and rank once ranked.
 */
public class TournamentAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before setTournaments; setTournaments stores the caller's
     * list itself rather than a copy.
     */
    private List<Tournament> tournaments = new ArrayList<Tournament>();

    final Context context;
    private final LayoutInflater inflater;

    public TournamentAdapter(final Context context) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * No holder is kept, so the three findViewById lookups repeat on every bind.
     */
    private void bindTournamentView(View view, Tournament tournament) {
        TextView tournamentText = (TextView) view.findViewById(R.id.tournament_text);
        TextView scoreText = (TextView) view.findViewById(R.id.score_text);
        TextView rankText = (TextView) view.findViewById(R.id.rank_text);

        tournamentText.setText(tournament.name);
        // A rank of 0 or less counts as unranked; hiding the views there clears a score left on a
        // recycled row.
        if (tournament.rank > 0) {
            UiUtils.showViews(scoreText, rankText);
            scoreText.setText("Tournament score: " + tournament.points);
            rankText.setText("Rank: " + tournament.rank);
        } else {
            UiUtils.hideViews(scoreText, rankText);
        }
        // Replaced on every bind so a recycled row launches the tournament it now shows.
        view.setOnClickListener(new TournamentClickListener(this, tournament));
    }

    public Tournament getTournament(final int position) {
        return tournaments.get(position);
    }

    public void setTournaments(final List<Tournament> tournaments) {
        this.tournaments = tournaments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tournaments.size();
    }

    @Override
    public Object getItem(final int position) {
        return getTournament(position);
    }

    @Override
    public long getItemId(final int position) {
        return tournaments.get(position).id;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        Tournament tournament = getTournament(position);
        if (convertView == null) {
            view = inflater.inflate(R.layout.tournament_row, null);
        } else {
            view = convertView;
        }
        bindTournamentView(view, tournament);
        return view;
    }
}
