/*
 * Contract for entities that fill their own fields from a JSON object.
 */
package com.renvemex.iplfantasy.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParseable {
    public void parseJson(JSONObject jObj) throws JSONException;
}
