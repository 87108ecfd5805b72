/*
 * Passes each successful Volley response to ResponseParser.parseObject for User and discards the
 * result, so only the parser's caching remains.
 */
package com.renvemex.iplfantasy.network;

import com.android.volley.Response;
import com.renvemex.iplfantasy.model.User;

import org.json.JSONObject;

/**
 * Parses responses to create users, etc
 */
class UserResponseListener implements Response.Listener<JSONObject> {
    @Override
    public void onResponse(JSONObject response) {
        ResponseParser.parseObject(response, User.class);
    }
}
