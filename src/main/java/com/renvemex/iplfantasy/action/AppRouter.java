/*
 * Holds the app's single router, which maps route names to the request classes that build each
 * screen's API call and fragment. MainPageRequest is its default route class.
 */
package com.renvemex.iplfantasy.action;

import com.renvemex.iplfantasy.util.BusProvider;

import framework.navigation.core.routing.BaseRouter;

/**
 * The main app router for finding and routing the right requests for the right screen
 */

public class AppRouter extends BaseRouter {

    /**
     * Guards lazy creation of instance; within this class, instance is only read or written inside
     * a block synchronized on this lock.
     */
    final static Object LOCK = new Object();
    static AppRouter instance;

    static {
        // Keys must match exactly the strings callers pass to open(); for example,
        // MatchComparisonRequest.openComparison uses "scheduled_match.comparision" spelled as
        // here. Several keys map to classes whose createFragment returns null.
        routes.put("main", MainPageRequest.class);
        routes.put("prizes", EmptyRequest.class);
        routes.put("tournaments", TournamentsRequest.class);
        routes.put("tournament", TournamentRequest.class);
        routes.put("scheduled_match", ScheduledMatchRequest.class);
        routes.put("scheduled_matches", StubRequest.class);
        routes.put("about", AboutRequest.class);
        routes.put("fame", FameRequest.class);
        routes.put("login", UserCreateRequest.class);
        routes.put("news_post", NewsPostRequest.class);
        routes.put("relationships", RelationshipsRequest.class);
        routes.put("scheduled_match.leaderboard", ScheduledMatchLeaderboardRequest.class);
        routes.put("scheduled_match.comparision", MatchComparisonRequest.class);
        routes.put("tournament.leaderboard", TournamentLeaderboardRequest.class);
    }

    private AppRouter() {
    }

    /**
     * Created once under LOCK and registered with BusProvider.
     */
    public static AppRouter getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new AppRouter();
                BusProvider.getInstance().register(instance);
            }
            return instance;
        }
    }

    @Override
    public Class getDefaultRouteClass() {
        return MainPageRequest.class;
    }

}
