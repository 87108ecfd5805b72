/*
 * Builds leaderboard entries whose users go into ModelCache with a relationship status, and signs
 * in user 1. It checks that MatchUserPointsAdapter lists friends, then followed users, each by
 * rank with the signed-in user placed among them. Each section's header gives that user's place
 * and the section's size, and users of neither kind are left out.
 */
package com.renvemex.iplfantasy.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.model.MatchUserPoints;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.User;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MatchUserPointsAdapterTest extends AppTestCase {

    /** User ids double as ranks; status 3 is a friend, 1 followed. */
    private static MatchUserPoints entry(long user, int status) {
        User cached = new User();
        cached.id = user;
        cached.name = "User " + user;
        cached.status = status;
        ModelCache.getInstance().users.put(user, cached);
        MatchUserPoints entry = new MatchUserPoints();
        entry.user = user;
        entry.rank = (int) user;
        return entry;
    }

    @Test
    public void friendsThenFollowingByRankEachWithTheUsersPlaceAndSelfOnlySectionsDropped() {
        signIn();
        MatchUserPoints me = entry(1, 0), friend = entry(2, 3), stranger = entry(4, 0), friend5 = entry(5, 3);
        MatchUserPoints followed = entry(6, 1);
        // Puts the signed-in user between friend (rank 2) and friend5 (rank 5), second of three
        // friends, and ahead of followed (rank 6), first of two.
        me.rank = 3;
        MatchUserPointsAdapter adapter = new MatchUserPointsAdapter(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        adapter.setUsers(new ArrayList<>(Arrays.asList(friend5, stranger, followed, friend, me)));
        Object[] rows = {"Friends | (2/3)", friend, me, friend5, "Following | (1/2)", me, followed};
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            // Header rows are compared by their shown text, entry rows by the item itself.
            Object shown = rows[i] instanceof String ? texts(row(adapter, i, parent)) : adapter.getItem(i);
            assertEquals(rows[i], shown);
        }
        // Score shows 0 because no points were set on the entry.
        assertEquals("User 2 | Score: 0 | Rank: 2", texts(row(adapter, 1, parent)));

        // A section holding only the signed-in user is left out.
        adapter.setUsers(new ArrayList<>(Arrays.asList(stranger, friend, me)));
        // Header, friend and the signed-in user; Following would hold only that user, so it is
        // left out.
        assertEquals(3, adapter.getCount());
        assertEquals("Friends | (2/2)", texts(row(adapter, 0, parent)));
    }
}
