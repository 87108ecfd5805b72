/*
 * Drives the screen for one scheduled match: a tabbed ViewPager of two or three pages, a progress
 * bar and an options menu with sync and leaderboard actions. handleResponse parses a Match, stores
 * it (which also replaces matchMode with its matchStatus), sets the title and posts the match, its
 * news posts and its user points to the event bus. While resumed the screen is registered on the
 * bus, so its producers hand the current match and news list to subscribers. The activity must
 * implement Refreshable, as the constructor casts it.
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
import com.renvemex.iplfantasy.action.ScheduledMatchLeaderboardRequest;
import com.renvemex.iplfantasy.events.MatchUserPointsEvent;
import com.renvemex.iplfantasy.events.NewsEvent;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.Refreshable;
import com.renvemex.iplfantasy.network.ResponseParser;
import com.renvemex.iplfantasy.util.ActionMenuHelper;
import com.renvemex.iplfantasy.util.BusProvider;
import com.renvemex.iplfantasy.util.UiUtils;
import com.squareup.otto.Produce;

import mvc.framework.core.screen.BaseScreen;

import java.util.ArrayList;

import org.json.JSONObject;

public class ScheduledMatchScreen extends BaseScreen {
    /**
     * Package-visible so ScheduledMatchTabListener can move it when a tab is picked.
     */
    ViewPager pager;
    private ScheduledMatchPagerAdapter pagerAdapter;
    /**
     * onCreateView reads this when it builds the pager. It comes from setMatchMode or from a loaded
     * match's matchStatus.
     */
    private int matchMode;
    private Menu menu;
    /**
     * Fallback id for opening the leaderboard before any match has loaded.
     */
    private long matchId;
    private ProgressBar progressBar;
    /**
     * Null until setScheduledMatch receives a match.
     */
    Match scheduledMatch;
    /**
     * Package-visible for ScheduledMatchPageListener, which selects tabs through its action bar.
     */
    ActionBarActivity actionBarActivity;
    final Refreshable syncActivity;

    public ScheduledMatchScreen(ActionBarActivity activity) {
        super(activity);
        this.actionBarActivity = activity;
        // Throws ClassCastException if the activity does not implement Refreshable.
        syncActivity = (Refreshable) activity;
    }

    private void showProgress() {
        UiUtils.showViews(progressBar);
    }

    private void hideProgress() {
        // Clears both the menu's sync indicator and the progress bar; before createMenu has run
        // this passes a null menu.
        ActionMenuHelper.setSyncProgressVisible(false, menu);
        UiUtils.hideViews(progressBar);
    }

    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    @Override
    public void createMenu(Menu menu) {
        // Kept so that hideProgress and setLoading can toggle the sync indicator. It is
        // null until the options menu has been created.
        this.menu = menu;
        actionBarActivity.getMenuInflater().inflate(R.menu.scheduled_match_activity_actions, menu);
    }

    @Override
    public void handleError(VolleyError error) {
        hideProgress();
        UiUtils.showError(actionBarActivity, error);
    }

    public void setScheduledMatch(Match match) {
        this.scheduledMatch = match;
        if (match != null) {
            // A loaded match overrides any mode given through setMatchMode. The pager adapter
            // copied the mode when onCreateView ran, so a later change does not alter pages or tab
            // titles already built.
            this.matchMode = scheduledMatch.matchStatus;
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        hideProgress();
        Match match = ResponseParser.parseObject(response,
                Match.class);
        setScheduledMatch(match);
        updateTitle();
        ModelCache dataStore = ModelCache.getInstance();
        // The parsed match itself is posted for subscribers of Match, followed by the news posts
        // and user points picked from the cache by the match's id lists.
        BusProvider.getInstance().post(match);
        BusProvider.getInstance().post(new NewsEvent(dataStore.filterByIds(
                dataStore.newsPosts, match.newsPosts)));
        BusProvider.getInstance().post(new MatchUserPointsEvent(
                dataStore.filterByIds(dataStore.userPoints, match.matchUserPoints)));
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
        boolean value = true;
        switch (item.getItemId()) {
            case R.id.action_sync:
                // Sync delegates to the activity's refresh.
                syncActivity.refresh();
                break;
            case R.id.action_leaderboard:
                // Uses the loaded match when there is one, otherwise the id set through
                // setMatchId.
                if (scheduledMatch != null) {
                    ScheduledMatchLeaderboardRequest
                            .openLeaderboard(actionBarActivity, scheduledMatch).start();
                } else {
                    ScheduledMatchLeaderboardRequest
                            .openLeaderboard(actionBarActivity, matchId).start();
                }
                break;
            default:
                // Returning false lets other handlers process items this screen does not know.
                value = false;
                break;
        }
        return value;
    }

    @Override
    public void onCreateView() {
        actionBarActivity.setContentView(R.layout.main_page);
        // The adapter copies the current match and mode, so both must be set before this runs to
        // affect the pages.
        pagerAdapter = new ScheduledMatchPagerAdapter(actionBarActivity.getSupportFragmentManager(),
                scheduledMatch, matchMode);
        progressBar = (ProgressBar) actionBarActivity.findViewById(android.R.id.progress);

        pager = (ViewPager) actionBarActivity.findViewById(R.id.pager);
        // A limit of two keeps every page of a three-page pager alive while another is shown.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);

        final ActionBar actionBar = actionBarActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.TabListener tabListener = new ScheduledMatchTabListener(this);
        // Tabs follow the adapter's count and get titles for the same mode, so tab i and page i
        // match.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab()
                    .setText(ScheduledMatchPagerAdapter.pageTitle(i, matchMode))
                    .setTabListener(tabListener));
        }

        // With the tab listener this keeps tabs and pages in step both ways.
        pager.setOnPageChangeListener(new ScheduledMatchPageListener(this));
    }

    @Override
    public void onPause() {
        // Unregistering while paused stops bus events reaching this screen.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        // Registering here also runs the @Produce methods for subscribers already on the bus, so
        // they get the current match and news list.
        BusProvider.getInstance().register(this);
    }

    public void updateTitle() {
        if (scheduledMatch != null) {
            actionBarActivity.setTitle(scheduledMatch.matchName);
        }
    }

    @Produce
    public NewsEvent produceNewsPostListChangedEvent() {
        ModelCache dataStore = ModelCache.getInstance();
        ArrayList newsPosts = new ArrayList();
        // Without a match or with an empty news id list, an empty list is produced instead of a
        // cache lookup.
        if (scheduledMatch != null
                && scheduledMatch.newsPosts != null
                && scheduledMatch.newsPosts.size() > 0) {
            newsPosts = dataStore.filterByIds(
                    dataStore.newsPosts, scheduledMatch.newsPosts);
        }
        return new NewsEvent(newsPosts);
    }

    /**
     * Produces the current scheduled match for new subscribers.
     *
     * @return the current scheduled match
     */
    @Produce
    public Match produceScheduledMatchChangedEvent() {
        return scheduledMatch;
    }
}
