/*
 * Drives team picking end to end: it signs in, opens the main page, taps the row of match 102 and
 * waits for the match page's player list to hold 25 players. It then builds a team of eleven,
 * checking the player counter, the salary total and the save button's state and text after each
 * stage. After setting a captain and a vice captain and saving, it waits until the match has been
 * fetched again and a selection sits in ModelCache, and checks that selection's user, players,
 * captain and vice captain. position maps a model id to its adapter position, and shown maps it to
 * the row view on screen.
 */
package com.renvemex.iplfantasy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.activities.MainActivity;
import com.renvemex.iplfantasy.fragments.PlayerSelectionFragment;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.MatchPlayerSelection;
import com.renvemex.iplfantasy.model.ModelCache;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Team picking: pick a team for the match open for selection and save it.
 */
public class TeamPickingJobTest extends AppTestCase {
    /**
     * Kept in ascending order so it can be compared directly with the sorted ids at the end; 2003
     * is left out so it can serve as the wrong pick.
     */
    private static final List<Long> TEAM =
            Arrays.asList(2001L, 2002L, 2004L, 2007L, 2010L, 2011L, 2015L, 2017L, 2019L, 2022L, 2024L);

    @Test
    public void picksElevenWithCaptainsAndSavesTheTeam() {
        signIn();
        MainActivity main = launch();
        ListFragment matches = page(main, 1);
        // The adapter can still be null before the reply arrives; position returns -1 then, so the
        // wait keeps polling instead of failing.
        waitUntil("the main page's reply", () -> position(matches.getListAdapter(), 102) > 0);
        // The adapter is read again after the wait because the one read before it may not be the
        // loaded one.
        ListAdapter rows = matches.getListAdapter();
        row(rows, position(rows, 102), matches.getListView()).performClick();
        MainActivity match = follow(main);
        ListView list = null;
        // The match page must hold a PlayerSelectionFragment; otherwise list stays null and the
        // test fails at getAdapter.
        for (Fragment page : match.getSupportFragmentManager().getFragments()) {
            if (page instanceof PlayerSelectionFragment) {
                list = ((PlayerSelectionFragment) page).getListView();
            }
        }
        ListAdapter players = list.getAdapter();
        waitUntil("the match's players", () -> players.getCount() == 25);
        TextView count = (TextView) match.findViewById(R.id.player_count);
        TextView salary = (TextView) match.findViewById(R.id.total_salary);
        TextView save = (TextView) match.findViewById(R.id.save_btn);

        // Ten by tapping their rows, one wrong pick taken out again and the last by its button.
        for (long id : TEAM.subList(0, 10)) {
            list.performItemClick(shown(list, id), position(players, id), id);
        }
        // An eleventh tap picks 2003, so its row shows a captain button, and removing it with
        // add_remove_btn takes the counter back to ten.
        list.performItemClick(shown(list, 2003), position(players, 2003), 2003);
        assertEquals(View.VISIBLE, shown(list, 2003).findViewById(R.id.captain_btn).getVisibility());
        shown(list, 2003).findViewById(R.id.add_remove_btn).performClick();
        assertEquals("10/11", count.getText().toString());
        assertEquals(View.GONE, shown(list, 2003).findViewById(R.id.captain_btn).getVisibility());
        shown(list, 2024).findViewById(R.id.add_remove_btn).performClick();
        assertEquals("11/11", count.getText().toString());
        // With the units given in UiUtilsTest, the eleven cost 108000 salary units against a limit
        // of 120000.
        assertEquals("Rs 54 lakhs/Rs 60 lakhs", salary.getText().toString());
        // Eleven players alone are not enough: the button stays disabled until a captain and a
        // vice captain are chosen.
        assertFalse(save.isEnabled());
        assertEquals("Criteria not met", save.getText().toString());

        shown(list, 2002).findViewById(R.id.captain_btn).performClick();
        shown(list, 2015).findViewById(R.id.vice_captain_btn).performClick();
        assertTrue(save.isEnabled());
        assertEquals("Save selection", save.getText().toString());

        save.performClick();
        // The first GET of match 102 loaded the page, so a count of two shows that the match was
        // fetched again after the save.
        waitUntil("the refreshed match", () -> requestCount("GET /api/v2/scheduled_matches/102") == 2
                && !ModelCache.getInstance().selections.isEmpty());
        // The test assumes the selection it just saved is the first one in the cache.
        MatchPlayerSelection team = ModelCache.getInstance().selections.values().iterator().next();
        assertEquals(1, team.user);
        // The TreeSet sorts and dedupes the saved ids, so the order in which they were sent does
        // not matter; eleven distinct ids in TEAM's ascending order pass.
        assertEquals(TEAM, Arrays.asList(new TreeSet<>(team.matchPlayerScores).toArray()));
        assertEquals(2002, team.captain);
        assertEquals(2015, team.viceCaptain);
        // AppTestCase's teardown would pause the paused main page again.
        match.finish();
        back();
    }

    private static int position(ListAdapter adapter, long id) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Match rows are compared by their model id, and rows of any other adapter by
            // getItemId.
            if (item instanceof Match ? ((Match) item).id == id : adapter.getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The player's row as the list shows it.
     */
    private static View shown(ListView list, long id) {
        return shownRow(list, position(list.getAdapter(), id));
    }
}
