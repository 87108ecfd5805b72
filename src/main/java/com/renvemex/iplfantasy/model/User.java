/*
 * A user with name, image URL, total fame and a status code, parsed from JSON. isActive, isPending
 * and isCancelled each test the status code against one fixed value.
 */
package com.renvemex.iplfantasy.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a user
 */
public class User extends BaseEntity {
    public String name, imageUrl;
    public int totalFame, status;

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("name")) {
            this.name = jObj.getString("name");
        }
        if (!jObj.isNull("imageUrl")) {
            this.imageUrl = jObj.getString("imageUrl");
        }
        if (!jObj.isNull("totalFame")) {
            this.totalFame = jObj.getInt("totalFame");
        }
        if (!jObj.isNull("status")) {
            this.status = jObj.getInt("status");
        }
    }

    /**
     * Status 3 means active, 1 pending and 4 cancelled. Any other value, including 0 when status
     * was absent, makes all three checks return false.
     */
    public boolean isActive() {
        return this.status == 3;
    }

    public boolean isPending() {
        return this.status == 1;
    }

    public boolean isCancelled() {
        return this.status == 4;
    }
}
