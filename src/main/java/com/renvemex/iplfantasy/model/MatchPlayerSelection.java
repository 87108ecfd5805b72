/*
 * A user's chosen team for one match, read from JSON. The chosen players are kept as ids in
 * matchPlayerScores, and captain and viceCaptain are stored as plain long ids.
 */
package com.renvemex.iplfantasy.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvemex.iplfantasy.util.DataUtils;

/**
 * One's team for each match
 */
public class MatchPlayerSelection extends BaseEntity {
    public long user, scheduledMatch, captain, viceCaptain;
    public List<Long> matchPlayerScores;

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("user")) {
            this.user = jObj.getLong("user");
        }
        if (!jObj.isNull("scheduledMatch")) {
            this.scheduledMatch = jObj.getLong("scheduledMatch");
        }
        if (!jObj.isNull("matchPlayerScores")) {
            this.matchPlayerScores = DataUtils.parseLongArray(jObj.getJSONArray("matchPlayerScores"));
        }
        if (!jObj.isNull("captain")) {
            this.captain = jObj.getLong("captain");
        }
        if (!jObj.isNull("viceCaptain")) {
            this.viceCaptain = jObj.getLong("viceCaptain");
        }
    }
}
