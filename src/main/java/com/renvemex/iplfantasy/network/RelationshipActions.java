/*
 * Sends relationship changes between the current user and another user. Each public method passes
 * its own request_type code to sendRelationshipRequest, which builds a GET to relationships/new
 * and queues it through RequestDataFetcher with a UserResponseListener and no error listener.
 */
package com.renvemex.iplfantasy.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import framework.navigation.core.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a class full of static methods for performing various tasks relating to relationships between users
 */
public class RelationshipActions {

    private static Response.Listener<JSONObject> createListener() {
        return new UserResponseListener();
    }

    /**
     * The codes passed are 1 for accept, 3 for friend request, 4 for cancel, 5 for block, 6 for
     * unfollow and 7 for unblock.
     */
    public static void sendFriendRequest(long friendId, Context context) {
        sendRelationshipRequest(friendId, context, 3);
    }

    private static void sendRelationshipRequest(long friendId, Context context, int type) {
        RequestDataFetcher requestDataFetcher = RequestDataFetcher.getInstance(context);

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.GET;
        // Unlike the route classes, this path has no /api/v2 prefix; buildUrl still appends
        // ".json".
        apiRequest.url = ApiConfig.buildUrl("/relationships/new");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("related_user_id", friendId);
            jsonObject.put("request_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.body = jsonObject;

        // The response is parsed only for its caching side effects, and with a null error
        // listener, failed calls reach no handler here.
        requestDataFetcher.execute(context, apiRequest, createListener(), null);
    }

    public static void sendCancel(long friendLink, Context applicationContext) {
        sendRelationshipRequest(friendLink, applicationContext, 4);
    }

    public static void sendBlock(long friendLink, Context applicationContext) {
        sendRelationshipRequest(friendLink, applicationContext, 5);
    }

    public static void sendAccept(long id, Context context) {
        sendRelationshipRequest(id, context, 1);
    }

    public static void sendUnblock(long id, Context context) {
        sendRelationshipRequest(id, context, 7);

    }

    public static void sendUnfollow(long id, Context context) {
        sendRelationshipRequest(id, context, 6);

    }
}
