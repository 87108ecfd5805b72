/*
 * Points and rank one user earned in one match, parsed from JSON. Related user, match and
 * selection are kept as ids, and the user is resolved through ModelCache.
 */
package com.renvemex.iplfantasy.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Points acquired by a user for a match. Includes points and rank.
 */
public class MatchUserPoints extends BaseEntity {
    public long scheduledMatch, user, matchPlayerSelection;
    public int rank, points;

    /**
     * Looks up the stored user id in ModelCache.users. Returns null if that user has not been put
     * into the cache.
     */
    public User getUser() {
        return ModelCache.getInstance().users.get(user);
    }

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("scheduledMatch")) {
            this.scheduledMatch = jObj.getLong("scheduledMatch");
        }
        if (!jObj.isNull("user")) {
            this.user = jObj.getLong("user");
        }
        if (!jObj.isNull("matchPlayerSelection")) {
            this.matchPlayerSelection = jObj.getLong("matchPlayerSelection");
        }
        if (!jObj.isNull("points")) {
            this.points = jObj.getInt("points");
        }
        if (!jObj.isNull("rank")) {
            this.rank = jObj.getInt("rank");
        }
    }
}
