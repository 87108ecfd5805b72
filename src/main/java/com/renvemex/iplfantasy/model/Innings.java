/*
 * Holds one team's innings totals and extras, parsed from a JSON object, and builds a short score
 * line from them.
 */
package com.renvemex.iplfantasy.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvemex.iplfantasy.util.DataUtils;

public class Innings extends BaseEntity {
    public long scheduledMatch;
    public int teamId, teamInnings, matchInnings, runs, wickets, balls, wides, byes, noBalls, legByes;
    public int totalExtras;
    public String teamName;

    /**
     * Any number other than 1 gives the second-innings label, including 0 when teamInnings was
     * never set.
     */
    public static String getInningsLabel(int inningsNumber) {
        return inningsNumber == 1 ? "1st Innings" : "2nd Innings";
    }

    /**
     * Example: teamInnings 1, runs 145, wickets 6 and balls 120 give "1st Innings 145/6(" +
     * DataUtils.formatOvers(120) + ")".
     */
    public String getSummary() {
        return getInningsLabel(this.teamInnings) + " " + this.runs + "/" + this.wickets + "(" + DataUtils.formatOvers(this.balls) + ")";
    }

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("runs")) {
            this.runs = jObj.getInt("runs");
        }
        if (!jObj.isNull("wickets")) {
            this.wickets = jObj.getInt("wickets");
        }
        if (!jObj.isNull("balls")) {
            this.balls = jObj.getInt("balls");
        }
        if (!jObj.isNull("wides")) {
            this.wides = jObj.getInt("wides");
        }
        if (!jObj.isNull("byes")) {
            this.byes = jObj.getInt("byes");
        }
        if (!jObj.isNull("scheduledMatch")) {
            this.scheduledMatch = jObj.getLong("scheduledMatch");
        }
        if (!jObj.isNull("teamId")) {
            this.teamId = jObj.getInt("teamId");
        }
        if (!jObj.isNull("teamName")) {
            this.teamName = jObj.getString("teamName");
        }
        if (!jObj.isNull("teamInnings")) {
            this.teamInnings = jObj.getInt("teamInnings");
        }
        if (!jObj.isNull("matchInnings")) {
            this.matchInnings = jObj.getInt("matchInnings");
        }
        if (!jObj.isNull("totalExtras")) {
            this.totalExtras = jObj.getInt("totalExtras");
        }
        if (!jObj.isNull("noBalls")) {
            this.noBalls = jObj.getInt("noBalls");
        }
        if (!jObj.isNull("legByes")) {
            this.legByes = jObj.getInt("legByes");
        }
    }
}
