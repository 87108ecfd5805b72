/*
 * A player in a match squad, parsed from JSON, with team, salary, playing status and batting,
 * bowling and total points. getPlayingStatusResId maps the isPlaying code to a string resource for
 * display.
 */
package com.renvemex.iplfantasy.model;

import com.renvemex.iplfantasy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Player extends BaseEntity {
    /**
     * playerId and id are separate values, both parsed from JSON; ModelCache keys players by id.
     */
    public long scheduledMatch, teamId, playerId, sortOrder;
    public String teamName, name, imageLink;

    public int playerType;
    public int salary;
    // isPlaying: 1 = playing, -1 = not playing
    public int isPlaying, availability;
    /**
     * Points are stored as sent. totalPoints is read from JSON, not computed from btPoints and
     * blPoints.
     */
    public int btPoints, blPoints, totalPoints;

    /**
     * Returns 0 for any isPlaying other than 1 or -1, including the default 0 when the key was
     * absent. 0 is not a valid resource id, so callers must treat it as "no label" rather than
     * pass it to getString.
     */
    public int getPlayingStatusResId() {
        if (this.isPlaying == 1) {
            return R.string.playing;
        } else if (this.isPlaying == -1) {
            return R.string.not_playing;
        }
        return 0;
    }

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("scheduledMatch")) {
            this.scheduledMatch = jObj.getLong("scheduledMatch");
        }
        if (!jObj.isNull("teamId")) {
            this.teamId = jObj.getLong("teamId");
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
        if (!jObj.isNull("imageLink")) {
            this.imageLink = jObj.getString("imageLink");
        }
        if (!jObj.isNull("playerType")) {
            this.playerType = jObj.getInt("playerType");
        }
        if (!jObj.isNull("salary")) {
            this.salary = jObj.getInt("salary");
        }
        if (!jObj.isNull("isPlaying")) {
            this.isPlaying = jObj.getInt("isPlaying");
        }
        if (!jObj.isNull("availability")) {
            this.availability = jObj.getInt("availability");
        }
        if (!jObj.isNull("btPoints")) {
            this.btPoints = jObj.getInt("btPoints");
        }
        if (!jObj.isNull("blPoints")) {
            this.blPoints = jObj.getInt("blPoints");
        }
        if (!jObj.isNull("totalPoints")) {
            this.totalPoints = jObj.getInt("totalPoints");
        }
        if (!jObj.isNull("sortOrder")) {
            this.sortOrder = jObj.getLong("sortOrder");
        }
    }
}
