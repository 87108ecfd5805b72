/*
 * Links a user id to a tournament id, with an isPlaying code and that user's points and rank, all
 * read from JSON.
 */
package com.renvemex.iplfantasy.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's participation in a tournament, with points and rank.
 */
public class TournamentUser extends BaseEntity {
    public long tournament, user;
    public int isPlaying, rank, points;

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("tournament")) {
            this.tournament = jObj.getLong("tournament");
        }
        if (!jObj.isNull("user")) {
            this.user = jObj.getLong("user");
        }
        if (!jObj.isNull("isPlaying")) {
            this.isPlaying = jObj.getInt("isPlaying");
        }
        if (!jObj.isNull("points")) {
            this.points = jObj.getInt("points");
        }
        if (!jObj.isNull("rank")) {
            this.rank = jObj.getInt("rank");
        }
    }
}
