/*
 * Opens a scheduled match through a route intent to MainActivity, then swaps the squad the server
 * sent for five known players. It drives the player list by item clicks and row buttons. It checks
 * the row order: selected players first, then players with points, each group by salary from high
 * to low. It also checks how a saved team and its captains load, and when captain and vice-captain
 * count as valid.
 */
package com.renvemex.iplfantasy.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.activities.MainActivity;
import com.renvemex.iplfantasy.fragments.PlayerSelectionFragment;
import com.renvemex.iplfantasy.model.MatchPlayerSelection;
import com.renvemex.iplfantasy.model.Player;

import framework.navigation.core.routing.RouteTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayerSelectionListAdapterTest extends AppTestCase {
    /**
     * The opened match's player list, set in openMatch and used by tap and press.
     */
    private ListView list;
    private PlayerSelectionListAdapter adapter;

    /**
     * Opens match 102 as a match row does and, once its squad is in, gives the list five players
     * (id, team, salary, points).
     */
    @Before
    public void openMatch() {
        Bundle args = new Bundle();
        args.putLong("id", 102);
        args.putInt("match_status", -3);
        // With no condition, start holds the server's replies back until the screen is resumed, so
        // the list exists before the squad arrives.
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(RouteTransaction.EXTRA_ROUTE, "scheduled_match")
                .putExtra(RouteTransaction.EXTRA_BUNDLE, args));
        // Every fragment is checked and the last PlayerSelectionFragment found wins.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof PlayerSelectionFragment) {
                list = ((PlayerSelectionFragment) page).getListView();
            }
        }
        adapter = (PlayerSelectionListAdapter) list.getAdapter();
        // Waits for the squad reply to fill the list, so the players set below are not later
        // replaced by it.
        waitUntil("the match's players", () -> adapter.getCount() == 25);
        // Only players 1 and 4 have points, and no two salaries tie, so each ordering rule shows.
        adapter.setPlayers(Arrays.asList(player(2, 1, 4000, 0), player(3, 2, 9000, 0), player(1, 1, 3000, 5),
                player(5, 1, 6000, 0), player(4, 2, 2000, 12)));
    }

    @Test
    public void selectedComeFirstThenPlayersWithPointsEachBySalary() {
        // 1 (3000) and 4 (2000) have points and lead by salary; then come 3 (9000), 5 (6000) and 2
        // (4000).
        assertEquals(Arrays.asList(1L, 4L, 3L, 5L, 2L), order());
        tap(2);
        tap(4);
        // Selected 2 (4000) and 4 (2000) now lead by salary; 1 still heads the rest because it has
        // points.
        assertEquals(Arrays.asList(2L, 4L, 1L, 3L, 5L), order());
        tap(4);
        // Tapping 4 again deselects it, and it falls back among the players with points, after 1
        // (3000).
        assertEquals(Arrays.asList(2L, 1L, 4L, 3L, 5L), order());
    }

    @Test
    public void savedTeamComesBackWithCaptainsAndDeselectingTheCaptainClearsHim() {
        adapter.setSavedSelection(saved(1, 3, 1L, 3L));
        // Saved players 3 (9000) and 1 (3000) lead as selected, then the others follow the usual
        // rules.
        assertEquals(Arrays.asList(3L, 1L, 4L, 5L, 2L), order());
        assertTrue(adapter.rules.hasValidCaptains());
        // Row 0 is not a player row; its captain icon shows accept while both captains are valid
        // and cancel otherwise.
        assertEquals(R.drawable.action_accept_holo_light, icon(R.id.captain_icon));

        tap(1);
        // Deselecting the captain zeroes captainId but keeps the vice-captain, so the pair is no
        // longer valid.
        assertEquals(0, adapter.captainId);
        assertEquals(3, adapter.viceCaptainId);
        assertFalse(adapter.rules.hasValidCaptains());
        assertEquals(R.drawable.action_cancel_holo_light, icon(R.id.captain_icon));
        tap(1);
        // Selecting player 1 again does not give back the captaincy.
        assertFalse(adapter.rules.hasValidCaptains());
    }

    @Test
    public void captainAndViceCaptainMayBeTwoPlayersOfOneTeam() {
        // Players 1, 2 and 5 all play for team 1.
        adapter.setSavedSelection(saved(2, 5, 1L, 2L, 5L));
        assertTrue(adapter.rules.hasValidCaptains());
        // Player 5 moves from vice-captain to captain, then 1 takes vice-captain; all three play
        // for team 1.
        press(5, R.id.captain_btn);
        press(1, R.id.vice_captain_btn);
        assertTrue(adapter.rules.hasValidCaptains());
        assertEquals(R.drawable.action_accept_holo_light, icon(R.id.captain_icon));
    }

    @Test
    public void reloadWithoutASavedTeamClearsTheCaptainsToo() {
        adapter.setSavedSelection(saved(1, 3, 1L, 3L));
        // A null saved selection drops the earlier captains 1 and 3 as well.
        adapter.setSavedSelection(null);
        assertFalse(adapter.rules.hasValidCaptains());
        tap(2);
        tap(4);
        // Selecting players never picks captains by itself; only the buttons below do.
        assertFalse(adapter.rules.hasValidCaptains());
        press(2, R.id.captain_btn);
        press(4, R.id.vice_captain_btn);
        assertTrue(adapter.rules.hasValidCaptains());
    }

    private static MatchPlayerSelection saved(long captain, long viceCaptain, Long... ids) {
        MatchPlayerSelection saved = new MatchPlayerSelection();
        saved.matchPlayerScores = new ArrayList<>(Arrays.asList(ids));
        saved.captain = captain;
        saved.viceCaptain = viceCaptain;
        return saved;
    }

    private static Player player(long id, long team, int salary, int points) {
        Player player = new Player();
        player.id = id;
        player.teamId = team;
        player.salary = salary;
        player.totalPoints = points;
        return player;
    }

    private List<Long> order() {
        List<Long> ids = new ArrayList<>();
        for (int i = 1; i < adapter.getCount(); i++) {
            ids.add(adapter.getItemId(i));
        }
        return ids;
    }

    private void tap(long id) {
        // Plus one because player rows start at position 1; an unknown id gives -1 + 1 = 0, the
        // non-player row.
        int position = order().indexOf(id) + 1;
        // Clicks a freshly bound row, so the clicked view need not be one the list laid out.
        list.performItemClick(row(adapter, position, list), position, id);
    }

    /**
     * Clicks a button of the player's row as the list shows it.
     */
    private void press(long id, int button) {
        // Unlike tap, this presses the button on the list's laid-out child.
        shownRow(list, order().indexOf(id) + 1).findViewById(button).performClick();
    }

    private int icon(int id) {
        ImageView icon = (ImageView) row(adapter, 0, list).findViewById(id);
        // Reads which drawable resource the icon was made from, through Robolectric's shadow.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
