/*
 * Builds matches from ids whose innings and player scores are put into ModelCache first, because
 * the adapter resolves those ids through the cache. It then checks MatchScoreAdapter's row order:
 * the match summary, then each innings from the latest. Each innings has a batting heading and its
 * batting scores, then a bowling heading and its bowling scores, each group in play order.
 */
package com.renvemex.iplfantasy.adapter;

import static org.junit.Assert.assertEquals;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.model.Innings;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.MatchPlayerScore;
import com.renvemex.iplfantasy.model.ModelCache;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MatchScoreAdapterTest extends AppTestCase {

    private static Innings innings(long id, int matchInnings) {
        Innings innings = new Innings();
        innings.id = id;
        innings.matchInnings = matchInnings;
        // Registered under its id so the adapter can resolve it from match.teamScores; the cache
        // is reset before each test.
        ModelCache.getInstance().innings.put(id, innings);
        return innings;
    }

    private static MatchPlayerScore score(long id, int matchInnings, int playType, int playOrder) {
        MatchPlayerScore score = new MatchPlayerScore();
        score.id = id;
        score.matchInnings = matchInnings;
        // playType 1 is batting and 2 bowling, matching heading rows 1 and 2.
        score.playType = playType;
        score.playOrder = playOrder;
        ModelCache.getInstance().matchPlayerScores.put(id, score);
        return score;
    }

    /** A match with these team score and player score ids; its rows must be the match, then rows. */
    private static void assertRows(List<Long> teamScores, List<Long> playerInningsScores, Object... rows) {
        Match match = new Match();
        match.teamScores = teamScores;
        match.playerInningsScores = playerInningsScores;
        MatchScoreAdapter adapter = new MatchScoreAdapter(RuntimeEnvironment.getApplication());
        adapter.setScoreSummary(match);

        // One row more than listed, since the match summary heads every list.
        assertEquals(rows.length + 1, adapter.getCount());
        assertEquals(match, adapter.getItem(0));
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], adapter.getItem(i + 1));
            // The id is not checked; the call only has to succeed for every row, headings
            // included.
            adapter.getItemId(i + 1);
        }
    }

    @Test
    public void summaryThenEachInningsLatestFirstWithItsBattingAndBowlingInPlayOrder() {
        Innings first = innings(1, 1), second = innings(2, 2);
        // Scores are given out of play order (bat2 before bat1, bowl1 between them), so the
        // expected rows prove the adapter sorts them.
        MatchPlayerScore bat2 = score(10, 1, 1, 2), bowl1 = score(11, 1, 2, 1), bat1 = score(12, 1, 1, 1);
        MatchPlayerScore bowl2 = score(13, 1, 2, 2), chase = score(14, 2, 1, 1);
        // 1 and 2 are the batting and bowling headings.
        assertRows(Arrays.asList(1L, 2L), Arrays.asList(10L, 11L, 12L, 13L, 14L),
                second, 1, chase, first, 1, bat1, bat2, 2, bowl1, bowl2);
    }

    @Test
    public void anInningsWithoutPlayerScoresHasOnlyItsTeamRowAndPlayersWithoutATeamScoreNone() {
        // Innings 2 has no player scores, so it shows without any heading.
        Innings first = innings(1, 1), second = innings(2, 2);
        MatchPlayerScore bat = score(10, 1, 1, 1);
        // This score names innings 3, which no team score lists, so it gets no row.
        score(11, 3, 1, 1);
        assertRows(Arrays.asList(1L, 2L), Arrays.asList(10L, 11L), second, first, 1, bat);
    }
}
