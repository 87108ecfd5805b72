/*
 * Checks that Match.compareTo puts matches in progress first, latest start first, then those open
 * for selection with the earliest first, then played ones with the latest first, then coming ones
 * with the earliest first.
 */
package com.renvemex.iplfantasy.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MatchTest {
    private static final long HOUR = 3600000L;

    public static Match match(long id, int status, long startTime) {
        Match match = new Match();
        match.id = id;
        match.matchStatus = status;
        match.startTime = startTime;
        return match;
    }

    @Test
    public void inProgressLatestFirstThenOpenForSelectionEarliestFirstThenPlayedLatestFirstThenComing() {
        long now = System.currentTimeMillis();
        Match liveOld = match(1, -1, now - 3 * HOUR), liveNew = match(2, -1, now - HOUR);
        Match pickSoon = match(3, -3, now + HOUR), pickLater = match(4, -3, now + 5 * HOUR);
        // Statuses 3 and 2 both count as played, so only their start times order them: doneNew,
        // five hours ago, comes before doneOld, fifty hours ago.
        Match doneOld = match(5, 3, now - 50 * HOUR), doneNew = match(6, 2, now - 5 * HOUR);
        Match next = match(7, 0, now + 2 * HOUR), after = match(8, 0, now + 9 * HOUR);
        // The input is shuffled so that no group already sits in its expected place.
        List<Match> matches = new ArrayList<>(Arrays.asList(after, doneOld, pickLater, next, liveOld, doneNew,
                pickSoon, liveNew));
        matches.sort(Match::compareTo);
        assertEquals(Arrays.asList(liveNew, liveOld, pickSoon, pickLater, doneNew, doneOld, next, after), matches);
        // Equal status and start time compare as 0 even though the ids differ, so the id takes no
        // part in the order.
        assertEquals(0, liveNew.compareTo(match(9, -1, liveNew.startTime)));
    }
}
