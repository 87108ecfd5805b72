/*
 * Holds the dashboard's id lists for tournaments, scheduled matches and news posts, read from a
 * JSON object; ModelCache.filterByIds can turn these lists back into entities.
 */
package com.renvemex.iplfantasy.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvemex.iplfantasy.util.DataUtils;

/**
 * Dashboard listing tournaments, scheduled matches and news posts by id
 */
public class Dashboard extends BaseEntity {
    public List<Long> tournaments, scheduledMatches, newsPosts;

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("tournaments")) {
            this.tournaments = DataUtils.parseLongArray(jObj.getJSONArray("tournaments"));
        }
        if (!jObj.isNull("scheduledMatches")) {
            this.scheduledMatches = DataUtils.parseLongArray(jObj.getJSONArray("scheduledMatches"));
        }
        if (!jObj.isNull("newsPosts")) {
            this.newsPosts = DataUtils.parseLongArray(jObj.getJSONArray("newsPosts"));
        }
    }
}
