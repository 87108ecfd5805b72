/*
 * Drives the main dashboard: a three-page ViewPager mirrored by action-bar tabs, a progress bar,
 * and an Otto event bus feed. The Dashboard held in dashboard starts from the model cache and is
 * replaced by each server response. handleResponse and the @Produce methods both turn its id lists
 * into cached objects via filterByIds and publish them as news, tournament and scheduled-match
 * events. Subscribers get fresh events when a response arrives and the last known lists when the
 * screen joins the bus in onResume; it leaves the bus in onPause. Menu items trigger a refresh or
 * route to other screens by name.
 */
package com.renvemex.iplfantasy.screens;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.adapter.MainPagerAdapter;
import com.renvemex.iplfantasy.network.ResponseParser;
import com.renvemex.iplfantasy.events.NewsEvent;
import com.renvemex.iplfantasy.events.ScheduledMatchesEvent;
import com.renvemex.iplfantasy.events.TournamentsEvent;
import com.renvemex.iplfantasy.model.Dashboard;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.Refreshable;
import com.renvemex.iplfantasy.action.AppRouter;
import com.renvemex.iplfantasy.util.ActionMenuHelper;
import com.renvemex.iplfantasy.util.DebugLogger;
import com.renvemex.iplfantasy.util.BusProvider;
import com.renvemex.iplfantasy.util.UiUtils;
import com.renvemex.iplfantasy.util.UserPreferences;
import com.squareup.otto.Produce;

import java.util.ArrayList;

import mvc.framework.core.screen.BaseScreen;

import org.json.JSONObject;

public class MainPageScreen extends BaseScreen {
    /**
     * Kept from createMenu so the sync indicator can be toggled later; it is null until the menu
     * is created and is passed as is to ActionMenuHelper.
     */
    private Menu menu;
    private MainPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    /**
     * Package-visible so MainTabListener can move it when a tab is chosen.
     */
    ViewPager viewPager;
    /**
     * Null until the cache holds one or a response is parsed; its null state steers setLoading,
     * onResume and the producers.
     */
    private Dashboard dashboard;
    /**
     * The hosting activity itself, cast in the constructor, so an activity that does not implement
     * Refreshable fails with ClassCastException at construction.
     */
    final Refreshable refreshable;
    private final UserPreferences userPreferences;
    ActionBarActivity actionBarActivity;

    public MainPageScreen(ActionBarActivity actionBarActivity) {
        super(actionBarActivity);
        this.actionBarActivity = actionBarActivity;
        refreshable = (Refreshable) actionBarActivity;
        dashboard = ModelCache.getInstance().home;
        userPreferences = UserPreferences.getInstance(this.actionBarActivity);
    }

    private void showProgressBar() {
        UiUtils.showViews(progressBar);
    }

    private void hideProgressBar() {
        // Also clears the menu sync indicator, so any finished load, success or failure, stops
        // both indicators.
        ActionMenuHelper.setSyncProgressVisible(false, menu);
        UiUtils.hideViews(progressBar);
    }

    private void openFeedbackPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
        actionBarActivity.startActivity(intent);
    }

    @Override
    public void createMenu(Menu menu) {
        this.menu = menu;
        actionBarActivity.getMenuInflater().inflate(R.menu.main_activity_actions, menu);
    }

    @Override
    public void handleError(VolleyError error) {
        hideProgressBar();
        UiUtils.showError(actionBarActivity, error);
    }

    @Override
    public void handleResponse(JSONObject response) {
        hideProgressBar();
        // The parsed dashboard replaces the held one, so producers called later publish this
        // response's data.
        dashboard = ResponseParser.parseObject(response, Dashboard.class);
        ModelCache cache = ModelCache.getInstance();

        // Each dashboard list holds ids; filterByIds picks the matching objects out of the cache,
        // and the result is posted to current subscribers.
        ArrayList newsPosts = cache.filterByIds(cache.newsPosts, dashboard.newsPosts);
        BusProvider.getInstance().post(new NewsEvent(newsPosts));

        ArrayList tournaments = cache.filterByIds(cache.tournaments, dashboard.tournaments);
        BusProvider.getInstance().post(new TournamentsEvent(tournaments));

        ArrayList matches = cache.filterByIds(cache.matches, dashboard.scheduledMatches);
        BusProvider.getInstance().post(new ScheduledMatchesEvent(matches));
    }

    @Override
    public void setLoading(boolean loading) {
        // With no dashboard yet and loading false, the full progress bar is shown; otherwise a
        // held dashboard hides it, and the menu sync indicator is switched on in either case.
        if (!loading && this.dashboard == null) {
            DebugLogger.logError("MainUIBuilder", "Showing Progress Bar");
            showProgressBar();
        } else {
            if (this.dashboard != null) {
                DebugLogger.logError("MainUIBuilder", "Not showing Progress Bar");
                hideProgressBar();
            }
            ActionMenuHelper.setSyncProgressVisible(true, menu);
        }
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sync:
                // Each handled item returns true to consume the event; unknown ids return false so
                // other handlers may process them.
                refreshable.refresh();
                return true;
            case R.id.action_help:
                // Screens are opened by route name through AppRouter; help maps to the about route
                // and settings to the login route.
                AppRouter.getInstance().open("about", null, actionBarActivity).start();
                return true;
            case R.id.action_settings:
                AppRouter.getInstance().open("login", null, actionBarActivity).start();
                return true;
            case R.id.action_relationships:
                AppRouter.getInstance().open("relationships", null, actionBarActivity).start();
                return true;
            case R.id.action_feedback:
                openFeedbackPage();
                return true;
            case R.id.action_rate:
                UiUtils.rateApp(actionBarActivity);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreateView() {
        actionBarActivity.setContentView(R.layout.main_page);

        // A logged-out user is sent to the login screen, but the main page is still built
        // underneath.
        if (!userPreferences.isLoggedIn()) {
            AppRouter.getInstance().open("login", null, actionBarActivity).start();
        }

        // The adapter gets the dashboard as it stands now, which may be null.
        pagerAdapter = new MainPagerAdapter(actionBarActivity.getSupportFragmentManager(), dashboard);
        progressBar = (ProgressBar) actionBarActivity.findViewById(android.R.id.progress);

        viewPager = (ViewPager) actionBarActivity.findViewById(R.id.pager);
        // A limit of 2 with three pages keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        final ActionBar ab = actionBarActivity.getSupportActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // One listener instance is shared by all tabs; it moves viewPager to the chosen tab's
        // position.
        ActionBar.TabListener tabListener = new MainTabListener(this);

        // Adds one tab for each index 0 to 2, titled by MainPagerAdapter.tabTitle.
        for (int i = 0; i < 3; i++) {
            ActionBar.Tab tab = ab.newTab().setText(MainPagerAdapter.tabTitle(i)).setTabListener(tabListener);
            ab.addTab(tab);
        }

        // Swipes update the selected tab, while MainTabListener moves the pager on tab taps,
        // keeping the two in step both ways.
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        // Registering exposes the @Produce methods, so existing subscribers get the current lists
        // at once; the refresh runs only when a dashboard is already held.
        BusProvider.getInstance().register(this);
        if (dashboard != null) {
            refreshable.refresh();
        }
    }

    @Produce
    public NewsEvent produceNewsPostListChangedEvent() {
        ModelCache cache = ModelCache.getInstance();
        ArrayList newsPosts = new ArrayList<>();
        if (dashboard != null && dashboard.newsPosts != null && dashboard.newsPosts.size() > 0) {
            newsPosts = cache.filterByIds(cache.newsPosts, dashboard.newsPosts);
        }
        return new NewsEvent(newsPosts);
    }

    @Produce
    public ScheduledMatchesEvent produceScheduledMatchListEvent() {
        ModelCache cache = ModelCache.getInstance();
        ArrayList matches = new ArrayList<>();
        if (dashboard != null && dashboard.scheduledMatches != null && dashboard.scheduledMatches.size() > 0) {
            matches = cache.filterByIds(cache.matches, dashboard.scheduledMatches);
        }
        return new ScheduledMatchesEvent(matches);
    }

    @Produce
    public TournamentsEvent produceTournamentListChangedEvent() {
        ModelCache cache = ModelCache.getInstance();
        ArrayList tournaments = new ArrayList<>();
        if (dashboard != null && dashboard.tournaments != null && dashboard.tournaments.size() > 0) {
            tournaments = cache.filterByIds(cache.tournaments, dashboard.tournaments);
        }
        return new TournamentsEvent(tournaments);
    }
}
