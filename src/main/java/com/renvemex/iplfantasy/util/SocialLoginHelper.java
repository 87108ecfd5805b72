/*
 * Runs Facebook sign-in through to the app server. requestFacebookProfile asks Facebook for the
 * signed-in user, and FacebookUserCallback passes the result to registerSocialUser. When online,
 * that posts the user's profile to /api/v2/users through RequestDataFetcher. The server's reply
 * reaches LoginResponseListener, which calls saveLoginData to store the token, user id, name and
 * provider id in UserPreferences.
 */
package com.renvemex.iplfantasy.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.network.RequestDataFetcher;

import framework.navigation.core.request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SocialLoginHelper {

    public static Response.Listener<JSONObject> createLoginListener(Context context) {
        return new LoginResponseListener(context);
    }

    /**
     * Each key is checked with isNull first, so a missing key or a JSON null leaves the stored
     * value as it was. A present value of the wrong type, such as user_id "abc", throws and stops
     * the remaining writes.
     */
    public static void saveLoginData(JSONObject json, Context context) throws JSONException {
        UserPreferences preferences = UserPreferences.getInstance(context);
        if (!json.isNull("auth_token")) {
            preferences.setAuthToken(json.getString("auth_token"));
        }
        if (!json.isNull("user_id")) {
            preferences.setUserId(json.getLong("user_id"));
        }
        if (!json.isNull("user_name")) {
            preferences.setUserName(json.getString("user_name"));
        }
        if (!json.isNull("provider")) {
            // The provider is matched ignoring case, so "GPlus" and "gplus" both store provider_id
            // as the Google+ id. Other provider names store no provider id.
            if (json.getString("provider").equalsIgnoreCase("gplus")) {
                if (!json.isNull("provider_id")) {
                    preferences.setGplusId(json.getString("provider_id"));
                }
            }
            if (json.getString("provider").equalsIgnoreCase("facebook")) {
                if (!json.isNull("provider_id")) {
                    preferences.setFbId(json.getString("provider_id"));
                }
            }
        }
    }

    /**
     * The state and exception arguments are not read. It returns true once the request has been
     * sent asynchronously, and false with no request when the session is not open.
     */
    public static boolean requestFacebookProfile(Session session,
                                                 SessionState state,
                                                 Exception exception,
                                                 final Context context) {
        if (session.isOpened()) {
            Request request = Request.newMeRequest(session, new FacebookUserCallback(context));
            Bundle params = request.getParameters();
            // Limits the profile fields Facebook returns to email and name.
            params.putString("fields", "email,name");
            request.setParameters(params);
            request.executeAsync();
            return true;
        }
        return false;
    }

    static void registerSocialUser(Context context, GraphUser user) {
        if (user != null) {
            // When offline, the registration is skipped and nothing is queued for later.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Log.d("SocialLoginUtils", "No network available. Not Registering user.");
            } else {
                ApiRequest request = buildRegistrationRequest(context, user);
                // The error listener passed here is null, so this class reacts only to a
                // successful response.
                RequestDataFetcher.getInstance(context).execute(context, request, createLoginListener(context), getErrorListener());
            }
        }
    }

    private static Response.ErrorListener getErrorListener() {
        return null;
    }

    /**
     * Android's JSONObject.put drops a key whose value is null, so any profile field Facebook did
     * not return is left out of the body.
     */
    private static ApiRequest buildRegistrationRequest(Context context, GraphUser user) {
        ApiRequest request = new ApiRequest();
        request.method = com.android.volley.Request.Method.POST;
        request.url = ApiConfig.buildUrl("/api/v2/users");
        JSONObject body = new JSONObject();
        try {
            JSONObject userJson = new JSONObject();
            userJson.put("provider", "facebook");
            userJson.put("provider_id", user.getId());
            userJson.put("name", user.getName());
            userJson.put("first_name", user.getFirstName());
            userJson.put("username", user.getUsername());
            userJson.put("last_name", user.getLastName());
            userJson.put("link", user.getLink());
            userJson.put("email", user.getProperty("email"));
            body.put("user", userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body;
        return request;
    }
}
