/*
 * Robolectric tests for the app's menu items and the routes that have no screen of their own.
 * tapMenu selects an inflated action bar item and requires the activity to handle it. friends
 * waits until the relationship list has the expected number of rows, and rows flattens those rows
 * to text lines. status reads a user's relationship status straight from ModelCache, so the tests
 * can wait on the cache after pressing row buttons.
 */
package com.renvemex.iplfantasy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.action.AppRouter;
import com.renvemex.iplfantasy.activities.MainActivity;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.Tournament;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FriendsAndMenuJobsTest extends AppTestCase {

    /** Taps the item of the menu the app inflated into its action bar. */
    private static void tapMenu(MainActivity activity, int id) {
        assertTrue(activity.onOptionsItemSelected(menuItem(activity, id)));
    }

    private static ListAdapter friends(MainActivity activity, int rows) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Waits for an exact row count rather than any rows, so a list still showing an earlier
        // reply is not taken as ready.
        waitUntil("the relationships", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list.getAdapter();
    }

    private static String rows(MainActivity activity, ListAdapter adapter) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(row(adapter, i, list))).append('\n');
        }
        return out.toString();
    }

    private static int status(long user) {
        // Looks the user up by id in ModelCache and fails with an exception if that user has not
        // been cached.
        return ModelCache.getInstance().users.get(user).status;
    }

    @Test
    public void friendsMenuListsRelationsAndTheRowButtonsChangeThem() {
        signIn();
        MainActivity main = launch();
        tapMenu(main, R.id.action_relationships);
        MainActivity screen = follow(main);
        assertEquals("Friends", screen.getTitle().toString());
        ListAdapter adapter = friends(screen, 6);
        // Section headers carry their counts, and each person's row begins with the texts of its
        // buttons.
        assertEquals("Friend requests | 1\nAccept | Reject | Deepak Solanki\nFriends | 1\n"
                + "Unfriend | Bharat Sinha\nFollowing | 1\nUnfollow | Chitra Iyengar\n", rows(screen, adapter));
        assertEquals(1, requestCount("GET /api/v2/users.json?type=relationships&"));

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Rows 1, 3 and 5 are Deepak, Bharat and Chitra under the three sections; all three
        // presses are sent before any reply is awaited.
        row(adapter, 1, list).findViewById(R.id.accept_btn).performClick();
        row(adapter, 3, list).findViewById(R.id.reject_btn).performClick();
        row(adapter, 5, list).findViewById(R.id.reject_btn).performClick();
        // Accept befriends Deepak; Unfriend is bound to a block; Unfollow drops Chitra.
        waitUntil("the three replies", () -> status(4) == 3 && status(2) == 5 && status(3) == 0);

        screen.finish();
        main = back();
        tapMenu(main, R.id.action_relationships);
        MainActivity again = follow(main);
        // After reopening, the list reflects the replies: Deepak has moved to Friends, and Bharat
        // and Chitra are gone.
        assertEquals("Friend requests | 0\nFriends | 1\nUnfriend | Deepak Solanki\nFollowing | 0\n",
                rows(again, friends(again, 4)));
        again.finish();
        back();
    }

    @Test
    public void helpMenuShowsHowToPlay() {
        signIn();
        MainActivity main = launch();
        tapMenu(main, R.id.action_help);
        MainActivity help = follow(main);
        assertEquals("How to play", help.getTitle().toString());
        assertTrue(texts(help.findViewById(android.R.id.content)).startsWith("Pick a team for each match"));
        help.finish();
        back();
    }

    @Test
    public void feedbackOpensItsPageAndRateOpensTheStoreOrSaysNoneIsThere() {
        signIn();
        MainActivity main = launch();
        tapMenu(main, R.id.action_feedback);
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals("http://www.facebook.com/examplepage", feedback.getDataString());

        tapMenu(main, R.id.action_rate);
        // Nothing on the device resolves the store intent, so no activity starts and a toast
        // explains why.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Google play not available on the phone to rate the app", ShadowToast.getTextOfLatestToast());

        // Registers a store activity for exactly this market intent, so the second tap finds a
        // handler and starts it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.iplfantasy"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        tapMenu(main, R.id.action_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.iplfantasy", rate.getDataString());
    }

    /** Opens a route without a screen as the app opens routes; its activity finishes at once. */
    private void openRoute(MainActivity main, String name, Bundle bundle) {
        // Opens the route through AppRouter the way the app does, then checks that the activity it
        // starts is already finishing.
        AppRouter.getInstance().open(name, bundle, main).start();
        assertTrue(name, follow(main).isFinishing());
    }

    @Test
    public void routesWithoutAScreenFetchIntoTheCacheOrSendNothingAndClose() {
        signIn();
        MainActivity main = launch();
        ModelCache cache = ModelCache.getInstance();
        waitUntil("the main page", () -> cache.home != null);
        Tournament fromMainPage = cache.tournaments.get(1L);

        openRoute(main, "tournaments", null);
        // The tournaments route counts as done once tournament 1 has been replaced by a new object
        // in the cache, not merely filled.
        waitUntil("the tournaments", () -> cache.tournaments.get(1L) != fromMainPage);
        assertEquals("Coastal T20 Cup", cache.tournaments.get(2L).name);
        back();
        // Prizes and scheduled_matches open and close without sending anything, as the request
        // count at the end confirms.
        openRoute(main, "prizes", null);
        back();
        openRoute(main, "scheduled_matches", null);
        back();
        Bundle fame = new Bundle();
        fame.putLong("user_id", 1);
        openRoute(main, "fame", fame);
        // The fame reply for user 1 fills the cache with six users.
        waitUntil("the fame list", () -> cache.users.size() == 6);
        assertEquals(410, cache.users.get(2L).totalFame);
        main = back();
        assertFalse(main.isFinishing());

        // The main page refreshes as it comes back; nothing else was sent but these two.
        assertEquals(2, server.requests().stream().filter(r -> !r.startsWith("GET /api/v2/main_pages/")).count());
        assertEquals(1, requestCount("GET /api/v2/tournaments.json?"));
        assertEquals(1, requestCount("GET /api/v2/fames.json?user_id=1&"));
    }
}
