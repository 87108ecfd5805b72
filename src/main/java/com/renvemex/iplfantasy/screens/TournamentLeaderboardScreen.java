/*
 * Shows the leaderboard of a tournament: onCreateView sets a single-frame layout, places a
 * TournamentUsersFragment in its placeholder and sets the title, and handleResponse parses
 * TournamentUser entries from the JSON and posts them on the event bus as a TournamentUsersEvent.
 * The screen holds no reference to the fragment.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.events.TournamentUsersEvent;
import com.renvemex.iplfantasy.fragments.TournamentUsersFragment;
import com.renvemex.iplfantasy.model.TournamentUser;
import com.renvemex.iplfantasy.network.ResponseParser;
import com.renvemex.iplfantasy.util.BusProvider;

import mvc.framework.core.screen.BaseScreen;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Screen for showing the Leaderboard for a
 * tournament.
 *
 */
public class TournamentLeaderboardScreen extends BaseScreen {

    private final String leaderboardName;

    public TournamentLeaderboardScreen(FragmentActivity activity, String leaderboardName) {
        super(activity);
        this.leaderboardName = leaderboardName;
    }

    private void addListFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // An existing fragment, such as one restored after the activity is recreated, is kept, so
        // the list is added at most once.
        Fragment fragment = fragmentManager.findFragmentById(R.id.placeholder);
        if (fragment == null) {
            TournamentUsersFragment listFragment = new TournamentUsersFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.placeholder, listFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void handleError(VolleyError error) {
        // Default BaseScreen error handling.
        super.handleError(error);
    }

    @Override
    public void handleResponse(JSONObject response) {
        ArrayList entries = ResponseParser.parseLists(response, TournamentUser.class);
        BusProvider.getInstance().post(new TournamentUsersEvent(entries));
    }

    @Override
    public void onCreateView() {
        activity.setContentView(R.layout.single_frame_layout);
        addListFragment();
        updateTitle();
    }

    public void updateTitle() {
        // A null name gives "Leaderboard"; a name such as "Spring" gives "Leaderboard for Spring".
        if (leaderboardName == null) {
            activity.setTitle("Leaderboard");
        } else {
            activity.setTitle("Leaderboard for " + leaderboardName);
        }
    }

}
