/*
 * Sends three requests through RequestDataFetcher and checks what the test server recorded. A
 * GET's body fields go into the query string, with the user_ids array joined as "1,2", and the
 * credentials are appended after them. A POST keeps its url and carries the credentials in its
 * JSON body instead.
 */
package com.renvemex.iplfantasy.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.Request;
import com.renvemex.iplfantasy.AppTestCase;

import framework.navigation.core.request.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestDataFetcherTest extends AppTestCase {

    /**
     * The reply and error listeners do nothing, and the request is returned so the test can
     * inspect its url after sending.
     */
    private ApiRequest send(int method, String path, JSONObject body) {
        Context context = RuntimeEnvironment.getApplication();
        ApiRequest request = new ApiRequest();
        request.method = method;
        request.url = server.baseUrl() + path;
        request.body = body;
        RequestDataFetcher.getInstance(context).execute(context, request, reply -> { }, error -> { });
        return request;
    }

    @Test
    public void aGetCarriesItsBodyAndTheCredentialsInItsQueryWithArraysJoined() throws Exception {
        signIn();
        String credentials = "client_secret=CLIENT_SECRET_PLACEHOLDER&auth_token=tok-anita-7f3c9e21&user_id=1";
        JSONObject body = new JSONObject().put("scheduled_match_id", 103).put("user_ids", new JSONArray("[1, 2]"));
        send(Request.Method.GET, "/api/v2/match_user_points.json", body);
        send(Request.Method.GET, "/api/v2/main_pages/1.json", null);
        ApiRequest post = send(Request.Method.POST, "/api/v2/match_player_selections.json", new JSONObject());
        // The checks run only after the server has recorded all three requests, since sending does
        // not block.
        waitUntil("the three requests", () -> server.requests().size() == 3);
        // Body fields come first in the order they were put, then the credentials.
        assertEquals(1, requestCount("GET /api/v2/match_user_points.json?scheduled_match_id=103&user_ids=1,2&"
                + credentials));
        assertEquals(1, requestCount("GET /api/v2/main_pages/1.json?" + credentials));
        // The POST's url is left as given: its credentials are not appended to the query.
        assertEquals(server.baseUrl() + "/api/v2/match_player_selections.json", post.url);
        // The empty body object ends up holding only the three credentials.
        assertEquals(1, requestCount("POST /api/v2/match_player_selections.json {\"client_secret\":"
                + "\"CLIENT_SECRET_PLACEHOLDER\",\"auth_token\":\"tok-anita-7f3c9e21\",\"user_id\":1}"));
    }
}
