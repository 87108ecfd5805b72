/*
 * Drives the screen for one tournament: a three-tab ViewPager, a progress bar and an options menu
 * with sync and leaderboard actions. handleResponse parses a Tournament, sets the title and posts
 * three bus events built from the cache: its news posts, its scheduled matches and its tournament
 * users. Registration on the bus follows onResume and onPause, and while registered the two
 * producers give subscribers the current news and match lists. The activity must implement
 * Refreshable because the constructor casts it.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.action.TournamentLeaderboardRequest;
import com.renvemex.iplfantasy.events.NewsEvent;
import com.renvemex.iplfantasy.events.ScheduledMatchesEvent;
import com.renvemex.iplfantasy.events.TournamentUsersEvent;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.Refreshable;
import com.renvemex.iplfantasy.model.Tournament;
import com.renvemex.iplfantasy.network.ResponseParser;
import com.renvemex.iplfantasy.util.ActionMenuHelper;
import com.renvemex.iplfantasy.util.BusProvider;
import com.renvemex.iplfantasy.util.UiUtils;
import com.squareup.otto.Produce;

import mvc.framework.core.screen.BaseScreen;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows a single tournament
 *
 */
public class TournamentScreen extends BaseScreen {
    /**
     * Package-visible for TournamentTabListener.
     */
    ViewPager pager;
    /**
     * Null until a response is parsed; the title, the leaderboard action and both producers check
     * for it.
     */
    private Tournament tournament;
    private TournamentPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    /**
     * Boxed from the constructor's long; used to open the leaderboard when no tournament has
     * loaded yet.
     */
    private final Long tournamentId;
    private Menu menu;
    final Refreshable syncActivity;
    /**
     * Package-visible for TournamentPageListener.
     */
    final ActionBarActivity actionBarActivity;

    public TournamentScreen(ActionBarActivity activity, long tournamentId) {
        super(activity);
        this.actionBarActivity = activity;
        syncActivity = (Refreshable) activity;
        this.tournamentId = tournamentId;
    }

    private void showProgress() {
        UiUtils.showViews(progressBar);
    }

    private void hideProgress() {
        // Hides both the menu's sync indicator and the progress bar; menu is null until createMenu
        // runs.
        ActionMenuHelper.setSyncProgressVisible(false, menu);
        UiUtils.hideViews(progressBar);
    }

    @Override
    public void createMenu(Menu menu) {
        this.menu = menu;
        actionBarActivity.getMenuInflater().inflate(R.menu.tournament_activity_actions, menu);
    }

    @Override
    public void handleError(VolleyError error) {
        hideProgress();
        UiUtils.showError(actionBarActivity, error);
    }

    @Override
    public void handleResponse(JSONObject response) {
        hideProgress();
        tournament = ResponseParser.parseObject(response, Tournament.class);
        updateTitle();
        ModelCache dataStore = ModelCache.getInstance();
        // Each list is picked from the shared cache by the ids the tournament carries: news posts,
        // scheduled matches and tournament users.
        BusProvider.getInstance().post(new NewsEvent(dataStore.filterByIds(
                dataStore.newsPosts, tournament.newsPosts)));
        BusProvider.getInstance().post(new ScheduledMatchesEvent(
                dataStore.filterByIds(dataStore.matches, tournament.scheduledMatches)));
        BusProvider.getInstance().post(new TournamentUsersEvent(
                dataStore.filterByIds(dataStore.tournamentUsers, tournament.tournamentUsers)));
    }

    @Override
    public void setLoading(boolean loading) {
        if (!loading) {
            showProgress();
        } else {
            ActionMenuHelper.setSyncProgressVisible(true, menu);
        }
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        boolean val = true;
        switch (item.getItemId()) {
            case R.id.action_sync:
                syncActivity.refresh();
                break;
            case R.id.action_leaderboard:
                if (tournament != null) {
                    // Prefers the loaded tournament, otherwise the id passed to the constructor.
                    TournamentLeaderboardRequest.openLeaderboard(actionBarActivity, tournament).start();
                } else {
                    TournamentLeaderboardRequest.openLeaderboard(actionBarActivity, tournamentId).start();
                }
                break;
            default:
                // Unknown items return false so other handlers can take them.
                val = false;
                break;
        }
        return val;
    }

    @Override
    public void onCreateView() {
        actionBarActivity.setContentView(R.layout.main_page);
        // Until a tournament is parsed this sets the generic "Tournament" title.
        updateTitle();
        // The adapter receives the tournament as it is at this moment, which is null until a
        // response has been parsed.
        pagerAdapter = new TournamentPagerAdapter(actionBarActivity.getSupportFragmentManager(),
                tournament);
        progressBar = (ProgressBar) actionBarActivity.findViewById(android.R.id.progress);

        pager = (ViewPager) actionBarActivity.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        final ActionBar actionBar = actionBarActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.TabListener tabListener = new TournamentTabListener(this);
        // The tab count is fixed at three, with titles from TournamentPagerAdapter.tabTitle.
        for (int i = 0; i < 3; i++) {
            actionBar.addTab(actionBar.newTab().setText(TournamentPagerAdapter.tabTitle(i)).setTabListener(tabListener));
        }
        // Together with the tab listener this keeps tab and page selection in step.
        pager.setOnPageChangeListener(new TournamentPageListener(this));
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        // Registering also runs the producers below for subscribers already on the bus.
        BusProvider.getInstance().register(this);
    }

    public void updateTitle() {
        if (tournament != null) {
            actionBarActivity.setTitle(tournament.name);
        } else {
            actionBarActivity.setTitle("Tournament");
        }
    }

    @Produce
    public NewsEvent produceNewsPostListChangedEvent() {
        ModelCache dataStore = ModelCache.getInstance();
        ArrayList newsPosts = new ArrayList();
        // Without a tournament or news ids an empty list is produced.
        if (tournament != null && tournament.newsPosts != null
                && tournament.newsPosts.size() > 0) {
            newsPosts = dataStore.filterByIds(dataStore.newsPosts,
                    tournament.newsPosts);
        }
        return new NewsEvent(newsPosts);
    }

    @Produce
    public ScheduledMatchesEvent produceScheduledMatchListEvent() {

        ModelCache dataStore = ModelCache.getInstance();
        ArrayList scheduledMatches = new ArrayList();
        // Same rule for matches: no tournament or no match ids gives an empty list.
        if (tournament != null && tournament.scheduledMatches != null
                && tournament.scheduledMatches.size() > 0) {
            scheduledMatches = dataStore.filterByIds(dataStore.matches,
                    tournament.scheduledMatches);
        }
        return new ScheduledMatchesEvent(scheduledMatches);
    }

}
