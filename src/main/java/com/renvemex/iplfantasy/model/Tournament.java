/*
 * A tournament parsed from JSON, with its name, type, date range, the user's rank and points, and
 * id lists of its matches, news posts and tournament users.
 */
package com.renvemex.iplfantasy.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvemex.iplfantasy.util.DataUtils;

public class Tournament extends BaseEntity {
    public String name;
    public int rank, points, tournamentType;
    public long startDate, endDate;
    /**
     * Id lists that can be resolved through ModelCache.filterByIds. Each stays null until its key
     * is parsed.
     */
    public List<Long> newsPosts, tournamentUsers, scheduledMatches;

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("name")) {
            this.name = jObj.getString("name");
        }
        if (!jObj.isNull("tournamentType")) {
            this.tournamentType = jObj.getInt("tournamentType");
        }
        if (!jObj.isNull("points")) {
            this.points = jObj.getInt("points");
        }
        if (!jObj.isNull("rank")) {
            this.rank = jObj.getInt("rank");
        }
        if (!jObj.isNull("startDate")) {
            this.startDate = jObj.getLong("startDate");
        }
        if (!jObj.isNull("endDate")) {
            this.endDate = jObj.getLong("endDate");
        }
        if (!jObj.isNull("scheduledMatches")) {
            this.scheduledMatches = DataUtils.parseLongArray(jObj.getJSONArray("scheduledMatches"));
        }
        if (!jObj.isNull("newsPosts")) {
            this.newsPosts = DataUtils.parseLongArray(jObj.getJSONArray("newsPosts"));
        }
        if (!jObj.isNull("tournamentUsers")) {
            this.tournamentUsers = DataUtils.parseLongArray(jObj.getJSONArray("tournamentUsers"));
        }
    }
}
