/*
 * One player's batting or bowling entry for one innings of a match, parsed from JSON, with name,
 * team, image and fantasy score. playType decides which group of figures, bt* for batting or bl*
 * for bowling, getScoreText formats. The bowling overs text comes from DataUtils.formatOvers, the
 * same helper Innings uses.
 */
package com.renvemex.iplfantasy.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvemex.iplfantasy.util.DataUtils;

public class MatchPlayerScore extends BaseEntity {
    public long scheduledMatch, teamId, mpsId, playerId;
    public String teamName, name, imageLink, fallText;
    public int totalFantasyScore, playerType, playOrder;
    /**
     * bt* fields hold batting figures and bl* fields hold bowling figures. playType 1 marks a
     * batting entry.
     */
    public int matchInnings, playType, btRuns, btBalls, btIsOut, btOutType;
    public int blRuns, blBalls, blMaidens, blWickets;

    /**
     * Converts the count of bowled balls to overs text, so blBalls must hold balls, not overs.
     */
    private String getBowlingOvers() {
        return DataUtils.formatOvers(blBalls);
    }

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("playerId")) {
            this.playerId = jObj.getLong("playerId");
        }
        if (!jObj.isNull("name")) {
            this.name = jObj.getString("name");
        }
        if (!jObj.isNull("teamName")) {
            this.teamName = jObj.getString("teamName");
        }
        if (!jObj.isNull("fallText")) {
            this.fallText = jObj.getString("fallText");
        }
        if (!jObj.isNull("playOrder")) {
            this.playOrder = jObj.getInt("playOrder");
        }
        if (!jObj.isNull("matchInnings")) {
            this.matchInnings = jObj.getInt("matchInnings");
        }
        if (!jObj.isNull("playType")) {
            this.playType = jObj.getInt("playType");
        }
        if (!jObj.isNull("btRuns")) {
            this.btRuns = jObj.getInt("btRuns");
        }
        if (!jObj.isNull("btBalls")) {
            this.btBalls = jObj.getInt("btBalls");
        }
        if (!jObj.isNull("btIsOut")) {
            this.btIsOut = jObj.getInt("btIsOut");
        }
        if (!jObj.isNull("btOutType")) {
            this.btOutType = jObj.getInt("btOutType");
        }
        if (!jObj.isNull("blRuns")) {
            this.blRuns = jObj.getInt("blRuns");
        }
        if (!jObj.isNull("blBalls")) {
            this.blBalls = jObj.getInt("blBalls");
        }
        if (!jObj.isNull("blMaidens")) {
            this.blMaidens = jObj.getInt("blMaidens");
        }
        if (!jObj.isNull("blWickets")) {
            this.blWickets = jObj.getInt("blWickets");
        }
        if (!jObj.isNull("totalFantasyScore")) {
            this.totalFantasyScore = jObj.getInt("totalFantasyScore");
        }
        if (!jObj.isNull("imageLink")) {
            this.imageLink = jObj.getString("imageLink");
        }
        if (!jObj.isNull("playerType")) {
            this.playerType = jObj.getInt("playerType");
        }
        if (!jObj.isNull("scheduledMatch")) {
            this.scheduledMatch = jObj.getLong("scheduledMatch");
        }
        if (!jObj.isNull("teamId")) {
            this.teamId = jObj.getLong("teamId");
        }
        if (!jObj.isNull("mpsId")) {
            this.mpsId = jObj.getLong("mpsId");
        }
    }

    /**
     * Only playType 1 counts as batting. Any other value, including 0 when the key was absent, is
     * formatted as bowling by getScoreText.
     */
    public boolean isBatting() {
        return this.playType == 1;
    }

    /**
     * Batting example: btRuns 34 and btBalls 22 give "34(22)". Bowling is
     * overs-maidens-runs-wickets: with 0 maidens, 30 runs and 2 wickets it gives
     * formatOvers(blBalls) + "-0-30-2".
     */
    public String getScoreText() {
        if (this.playType == 1) {
            return this.btRuns + "(" + this.btBalls + ")";
        } else {
            return getBowlingOvers() + "-" + this.blMaidens + "-" + this.blRuns + "-" + this.blWickets;
        }
    }
}
