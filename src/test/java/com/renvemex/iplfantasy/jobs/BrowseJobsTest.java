/*
 * Robolectric tests that browse the app from the launcher and check what each screen shows and
 * which requests the test server receives. start signs in, launches MainActivity and waits for the
 * news tab to fill. tap clicks a row of a tab and follows the activity it started, and filled
 * waits for a tab of that screen to fill. Each test closes the screens it opened, top first: close
 * finishes the top screen and comes back to the one below. assertRows checks that the row count
 * matches and that each row's texts begin with the expected text.
 */
package com.renvemex.iplfantasy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.action.MatchComparisonRequest;
import com.renvemex.iplfantasy.activities.MainActivity;
import com.renvemex.iplfantasy.model.ModelCache;

import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing from the launcher by tapping rows and menu items.
 */
public class BrowseJobsTest extends AppTestCase {
    @Test
    public void mainPageShowsTournamentsMatchesUnderSectionsAndNewsNewestFirst() {
        MainActivity main = start();
        // Tab 0 lists tournaments, tab 1 matches, tab 2 news.
        assertRows(page(main, 0), "Premier T20 League | Tournament score: 2000 | Rank: 2",
                "Coastal T20 Cup | Tournament score: 310 | Rank: 2");
        // Each section header row carries its count after "|", and the section's matches follow
        // it. So tap(main, 1, 3) opens "Match 15" under "Open for selection", and tap(main, 1, 5)
        // opens the completed match 12.
        assertRows(page(main, 1), "Matches in progress | 1", "MM 115/3 (14.3) | Fantasy score: 199 | Rank: 1",
                "Open for selection | 1", "Match 15: ", "Completed matches | 1",
                "MM 168/6 (20.0), KK 152/9 (20.0) | Fantasy score: 561 | Rank: 1", "Upcoming matches | 2",
                "Match 16: ", "Match 3: ");
        assertRows(page(main, 2), "Mehta fires early", "Knights and Dynamos", "Points table", "Dev Patil's double",
                "Mariners hold off", "Coastal T20 Cup: ");
    }

    @Test
    public void tournamentRowOpensTheTournamentWithItsTabs() {
        // Row 0 of tab 0 is Premier T20 League, and the screen is treated as ready once its
        // Friends tab (tab 1) has filled.
        MainActivity tournament = filled(tap(start(), 0, 0), 1);
        assertEquals("Premier T20 League", tournament.getTitle());
        assertEquals("Matches | Friends | News", tabs(tournament));
        assertEquals(4 + 4, count(page(tournament, 0)));
        assertRows(page(tournament, 1), "Bharat Sinha | Score: 2041 | Rank: 1", "Anita Desai | Score: 2000 | Rank: 2",
                "Chitra Iyengar | Score: 1638 | Rank: 4");
        assertEquals(5, count(page(tournament, 2)));
        close(tournament);
    }

    @Test
    public void tournamentReplyBeforeItsTabsReachesThemThroughTheScreen() {
        MainActivity main = start();
        // The row is clicked without follow, so the new screen is not started yet.
        row(page(main, 0).getListAdapter(), 0, page(main, 0).getListView()).performClick();
        // The screen is started only once the tournament request has been answered and the cache
        // holds tournament users. The tabs are therefore built after the reply is in, and they
        // still have to fill from the cache.
        MainActivity tournament = start(shadowOf(main).getNextStartedActivity(),
                () -> requestCount("GET /api/v2/tournaments/1.json") == 1 && ModelCache.getInstance().tournamentUsers.size() > 0);
        assertEquals(4 + 4, count(page(tournament, 0)));
        assertEquals(5, count(page(tournament, 2)));
        close(tournament);
    }

    @Test
    public void tournamentLeaderboardListsTheBestByRank() {
        MainActivity tournament = filled(tap(start(), 0, 0), 1);
        MainActivity board = menu(tournament, R.id.action_leaderboard);
        waitUntil("the leaderboard's reply", () -> count(list(board)) > 0);
        assertEquals("Leaderboard for Premier T20 League", board.getTitle());
        // Exactly one leaderboard request is sent, asking for 50 users ordered by rank.
        assertEquals(1, requestCount("GET /api/v2/tournament_users.json?tournament_id=1&limit=50&order_by=rank&"));
        assertRows(list(board), "Bharat Sinha | Score: 2041 | Rank: 1", "Anita Desai | Score: 2000 | Rank: 2",
                "Esha Wadhwa", "Chitra Iyengar", "Deepak Solanki", "Farid Qureshi | Score: 990 | Rank: 6");
        close(board);
        close(tournament);
    }

    @Test
    public void matchRowOpensTeamPickingOrScorecardTabsByStatus() {
        MainActivity main = start();
        MainActivity open = filled(tap(main, 1, 3), 0);
        assertEquals("Match 15: Kolkata Knights vs Delhi Dynamos", open.getTitle());
        assertEquals("Match | News", tabs(open));
        assertEquals(1 + 24, count(page(open, 0)));
        assertRows(page(open, 1), "Knights and Dynamos name their squads");
        close(open);

        MainActivity done = filled(tap(main, 1, 5), 1);
        assertEquals("Match 12: Mumbai Mariners vs Kolkata Knights", done.getTitle());
        assertEquals("Match | Friends | News", tabs(done));
        assertEquals(6, count(page(done, 1)));
        assertEquals(2, count(page(done, 2)));
        close(done);
    }

    @Test
    public void scorecardShowsInningsInPlayOrderWithTheUsersTeamMarked() {
        // Tab 0 of the completed match is its scorecard.
        MainActivity match = filled(tap(start(), 1, 5), 0);
        ListFragment card = page(match, 0);
        assertRows(card, "Mumbai Mariners won by 16 runs | MM 168/6 (20.0), KK 152/9 (20.0) | Your Score: 561, Rank: 1",
                "Kolkata Knights | 1st Innings 152/9(20.0)", "Batting", "Abhishek Sen | c Rao b Ali | 41(30) | 41",
                "Sourav Ghosh | lbw b Kulkarni | 8(9) | 8", "Rahul", "Arnab", "Ishan", "Subhash", "Debashis",
                "Tanmay", "Pritam", "Animesh Mitra | Not out | 3(5) | 3", "Bowling", "Farhan Ali | 4.0-0-27-2 | 40",
                "Tejas", "Manoj", "Dev Patil | Fantasy score: 40( * 2 = 80 ) | Captain | 40", "Aman",
                "Mumbai Mariners | 1st Innings 168/6(20.0)", "Batting",
                "Rohan Mehta | c Banerjee b Roy | Fantasy score: 64( * 1.5 = 96 ) | Vice captain | 64", "Arjun",
                "Kabir", "Vikram", "Dev Patil | c Sen b Das | Fantasy score: 25( * 2 = 50 ) | Captain | 25", "Nikhil",
                "Sameer Khan | Not out",
                "Bowling", "Arnab", "Pritam", "Animesh", "Joydeep", "Subhash");
        // Anita's team: Abhishek Sen (3013) is in it, Sourav Ghosh (3012) is not.
        View inTeam = row(card.getListAdapter(), 3, card.getListView());
        // A row for a player in the user's team gets the focused background; a row for a player
        // outside it gets no background at all.
        assertEquals(R.drawable.list_focused_holo, shadowOf(inTeam.getBackground()).getCreatedFromResId());
        assertNull(row(card.getListAdapter(), 4, card.getListView()).getBackground());
        close(match);
    }

    @Test
    public void matchLeaderboardListsTheUsersByRank() {
        MainActivity match = filled(tap(start(), 1, 5), 1);
        MainActivity board = menu(match, R.id.action_leaderboard);
        waitUntil("the leaderboard's reply", () -> count(list(board)) > 0);
        assertEquals("Leaderboard for Match 12: Mumbai Mariners vs Kolkata Knights", board.getTitle());
        assertEquals(1, requestCount("GET /api/v2/match_user_points.json?scheduled_match_id=103&limit=50&"
                + "order_by=rank&"));
        // The match leaderboard splits users into Friends and Following sections, each with its
        // own header row.
        assertRows(list(board), "Friends | (1/2)", "Anita Desai | Score: 561 | Rank: 1",
                "Bharat Sinha | Score: 449 | Rank: 3", "Following | (1/2)", "Anita Desai",
                "Chitra Iyengar | Score: 458");
        close(board);
        close(match);
    }

    @Test
    public void friendRowComparesBothTeamsAndAnEmptyReplyCloses() {
        MainActivity main = start();
        MainActivity match = filled(tap(main, 1, 5), 1);
        // Row 2 of the Friends tab is Bharat Sinha (row 0 is the Friends header, row 1 is Anita).
        // The comparison is therefore between users 1 and 2, as the request checked below shows.
        MainActivity compare = tap(match, 1, 2);
        ViewGroup rows = (ViewGroup) compare.findViewById(R.id.friend_compare_layout);
        waitUntil("the comparison's reply", () -> rows.getChildCount() > 1);
        assertEquals(1, requestCount("GET /api/v2/match_user_points.json?scheduled_match_id=103&user_ids=1,2&"));
        assertEquals("Anita Desai | Score: 561 | Rank: 1 | Bharat Sinha | Score: 449 | Rank: 3",
                texts(rows.getChildAt(0)));
        // Row 0 holds both users' totals and rows 1 to 11 pair the two teams' players.
        assertEquals(12, rows.getChildCount());
        // Best first on each side, captain (x2) and vice captain (x1.5) marked.
        assertEquals("Dev Patil | Score: 65 | Captain | Dev Patil | Score: 65", texts(rows.getChildAt(1)));
        // Each side is sorted on its own. Rohan Mehta is second on both sides, but he is vice
        // captain for Anita and captain for Bharat.
        assertEquals("Rohan Mehta | Score: 64 | Vice captain | Rohan Mehta | Score: 64 | Captain",
                texts(rows.getChildAt(2)));
        assertEquals("Tejas Kulkarni | Score: 50 | Pritam Das | Score: 44 | Vice captain", texts(rows.getChildAt(3)));
        assertEquals("Arjun Rao | Score: 22 | Sourav Ghosh | Score: 8", texts(rows.getChildAt(11)));
        close(compare);
        close(match);

        // Match 104 has not started: nobody has points in it.
        MatchComparisonRequest.openComparison(main, 104, new long[]{1, 2}).start();
        MainActivity empty = follow(main);
        // With no points in the reply, the comparison screen finishes itself and shows the
        // connection toast.
        waitUntil("the empty reply", empty::isFinishing);
        assertEquals("Unable to fetch the data. Check your internet connection.", ShadowToast.getTextOfLatestToast());
        back();
    }

    @Test
    public void newsRowLoadsThePostsLinkUnderItsTitle() {
        MainActivity main = start();
        ListFragment news = page(main, 2);
        row(news.getListAdapter(), 0, news.getListView()).performClick();
        MainActivity post = follow(main);
        assertEquals("Mehta fires early as Mariners bat first", post.getTitle());
        WebView web = (WebView) post.findViewById(R.id.webview);
        assertEquals("https://example.org/news/mehta-fires-early", shadowOf(web).getLastLoadedUrl());
        // The post's link is loaded by the WebView and not by the test server, so the main page's
        // request is still the only one the server has seen.
        assertEquals(1, server.requests().size());
        close(post);
    }

    @Test
    public void syncSendsTheRequestAgainAndShowsTheNewReply() throws Exception {
        signIn();
        MainActivity main = launch();
        View progress = main.findViewById(android.R.id.progress);
        // The progress view is visible only until the first reply arrives.
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitUntil("the main page", () -> count(page(main, 2)) > 0);
        assertEquals(View.GONE, progress.getVisibility());
        Object shown = page(main, 0).getListAdapter().getItem(0);
        sync(main);
        assertEquals(View.GONE, progress.getVisibility());
        // Sync replaces the adapter's items with new objects rather than reusing the ones already
        // shown.
        assertNotSame(shown, page(main, 0).getListAdapter().getItem(0));
        assertEquals(2, requestCount("GET /api/v2/main_pages/1.json"));

        MainActivity tournament = filled(tap(main, 0, 0), 1);
        // Row 5 of the tournament's Matches tab opens match 12 (scheduled match 103), whose
        // Friends tab is waited for.
        MainActivity match = filled(tap(tournament, 0, 5), 1);
        // Anita starts following Esha elsewhere; a sync brings Esha into both screens' lists.
        new URL(server.baseUrl() + "/relationships/new.json?related_user_id=5&request_type=3&auth_token="
                + "tok-anita-7f3c9e21&user_id=1").openStream().close();
        sync(match);
        // Following now counts three, and Esha appears at the end of the list.
        assertRows(page(match, 1), "Friends | (1/2)", "Anita Desai", "Bharat Sinha", "Following | (1/3)",
                "Anita Desai", "Chitra Iyengar | Score: 458 | Rank: 2", "Esha Wadhwa");
        assertEquals(2, requestCount("GET /api/v2/scheduled_matches/103.json"));
        close(match);
        // The tournament screen also shows Esha only after its own sync, with a second request for
        // the tournament.
        sync(tournament);
        assertRows(page(tournament, 1), "Bharat Sinha", "Anita Desai", "Esha Wadhwa | Score: 1784 | Rank: 3",
                "Chitra Iyengar");
        assertEquals(2, requestCount("GET /api/v2/tournaments/1.json"));
        close(tournament);
    }

    @Test
    public void failedSyncShowsTheErrorAndPutsTheSpinnerAway() {
        MainActivity main = start();
        // With the server stopped, the sync request fails. sync still returns, because the spinner
        // is put away on the error as well.
        server.stop();
        sync(main);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error fetching: "));
    }

    /** Clicks the real Sync item and waits until the reply has put the sync spinner away. */
    private static void sync(MainActivity activity) {
        // While the sync runs the item carries an action view (the spinner), and it goes back to
        // null once the reply is handled.
        MenuItem item = menuItem(activity, R.id.action_sync);
        assertNull(item.getActionView());
        activity.onOptionsItemSelected(item);
        assertNotNull(item.getActionView());
        waitUntil("the sync's reply", () -> item.getActionView() == null);
    }

    private MainActivity start() {
        signIn();
        MainActivity main = launch();
        // The news tab is the one waited on before the main page counts as loaded.
        waitUntil("the main page's reply", () -> count(page(main, 2)) > 0);
        return main;
    }

    /** Taps a row of a tab and opens the screen it asked for. */
    private MainActivity tap(MainActivity activity, int tab, int position) {
        ListFragment page = page(activity, tab);
        row(page.getListAdapter(), position, page.getListView()).performClick();
        return follow(activity);
    }

    private MainActivity menu(MainActivity activity, int id) {
        activity.onOptionsItemSelected(menuItem(activity, id));
        return follow(activity);
    }

    /** Closes the top screen and goes back to the one below, as the back key does. */
    private MainActivity close(MainActivity top) {
        // The value back returns is passed on so callers can keep using the screen underneath.
        top.finish();
        return back();
    }

    private static ListFragment list(MainActivity activity) {
        // Screens with a single list, such as the leaderboards, hold it in the placeholder
        // fragment rather than in tabs.
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.placeholder);
    }

    private static int count(ListFragment list) {
        // Returns 0 while the fragment or its adapter does not exist yet, so waitUntil can poll
        // before the reply has built anything.
        return list == null || list.getListAdapter() == null ? 0 : list.getListAdapter().getCount();
    }

    /** Waits until the tab's list shows more than one row, as the reply fills it. */
    private static MainActivity filled(MainActivity activity, int tab) {
        waitUntil("the screen's reply", () -> count(page(activity, tab)) > 1);
        return activity;
    }

    private static String tabs(MainActivity activity) {
        ActionBar bar = activity.getSupportActionBar();
        // Joins the action bar's tab titles with " | ", for example "Matches | Friends | News";
        // the first tab is read without checking, so the bar must have at least one tab.
        StringBuilder titles = new StringBuilder(bar.getTabAt(0).getText());
        for (int i = 1; i < bar.getTabCount(); i++) {
            titles.append(" | ").append(bar.getTabAt(i).getText());
        }
        return titles.toString();
    }

    /** Each row's texts start with the given text, and there are no more rows. */
    private static void assertRows(ListFragment list, String... starts) {
        ListAdapter adapter = list.getListAdapter();
        StringBuilder shown = new StringBuilder();
        // Each row's texts go on one line, and the whole text is used as the failure message so
        // every row shown is visible.
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.append(texts(row(adapter, i, list.getListView()))).append('\n');
        }
        String[] rows = shown.toString().split("\n");
        // The row count must match exactly, so extra or missing rows fail even when every given
        // prefix matches.
        assertEquals(shown.toString(), starts.length, adapter.getCount());
        for (int i = 0; i < starts.length; i++) {
            assertTrue(shown.toString(), rows[i].startsWith(starts[i]));
        }
    }
}
