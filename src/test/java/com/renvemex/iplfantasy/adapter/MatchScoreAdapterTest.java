package com.renvemex.iplfantasy.adapter;

import static org.junit.Assert.assertEquals;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.model.Innings;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.MatchPlayerScore;
import com.renvemex.iplfantasy.model.ModelCache;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MatchScoreAdapterTest extends AppTestCase {

    private static Innings innings(long id, int matchInnings) {
        Innings innings = new Innings();
        innings.id = id;
        innings.matchInnings = matchInnings;
        ModelCache.getInstance().innings.put(id, innings);
        return innings;
    }

    private static MatchPlayerScore score(long id, int matchInnings, int playType, int playOrder) {
        MatchPlayerScore score = new MatchPlayerScore();
        score.id = id;
        score.matchInnings = matchInnings;
        score.playType = playType;
        score.playOrder = playOrder;
        ModelCache.getInstance().matchPlayerScores.put(id, score);
        return score;
    }

    @Test
    public void summaryThenEachInningsLatestFirstWithItsBattingAndBowlingInPlayOrder() {
        Innings first = innings(1, 1), second = innings(2, 2);
        MatchPlayerScore bat2 = score(10, 1, 1, 2), bowl1 = score(11, 1, 2, 1), bat1 = score(12, 1, 1, 1);
        MatchPlayerScore bowl2 = score(13, 1, 2, 2), chase = score(14, 2, 1, 1);
        Match match = new Match();
        match.teamScores = Arrays.asList(1L, 2L);
        match.playerInningsScores = Arrays.asList(10L, 11L, 12L, 13L, 14L);
        MatchScoreAdapter adapter = new MatchScoreAdapter(RuntimeEnvironment.getApplication());
        adapter.setScoreSummary(match);

        // 1 and 2 are the batting and bowling headings.
        Object[] rows = {match, second, 1, chase, first, 1, bat1, bat2, 2, bowl1, bowl2};
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], adapter.getItem(i));
            adapter.getItemId(i);
        }
    }

    @Test
    public void anInningsWithoutPlayerScoresHasOnlyItsTeamRowAndPlayersWithoutATeamScoreNone() {
        Innings first = innings(1, 1), second = innings(2, 2);
        MatchPlayerScore bat = score(10, 1, 1, 1);
        score(11, 3, 1, 1);
        Match match = new Match();
        match.teamScores = Arrays.asList(1L, 2L);
        match.playerInningsScores = Arrays.asList(10L, 11L);
        MatchScoreAdapter adapter = new MatchScoreAdapter(RuntimeEnvironment.getApplication());
        adapter.setScoreSummary(match);

        Object[] rows = {match, second, first, 1, bat};
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], adapter.getItem(i));
        }
    }
}
