/*
 * Sends each ApiRequest through the application's Volley queue. execute adds the client secret,
 * auth token and user id to the body, and for GET requests it copies every body field into the url
 * query before building a JsonObjectRequest. execute changes the passed ApiRequest in place, so
 * each one should be executed only once, because a second call would append another query string
 * to the already extended url.
 */
package com.renvemex.iplfantasy.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renvemex.iplfantasy.MainApplication;
import com.renvemex.iplfantasy.util.DebugLogger;
import com.renvemex.iplfantasy.util.BusProvider;
import com.renvemex.iplfantasy.util.UserPreferences;

import framework.navigation.core.request.ApiRequest;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDataFetcher {
    public static String TAG = "RequestDataFetcher";
    final static Object LOCK = new Object();
    static RequestDataFetcher instance;
    /**
     * Supplies getRequestQueue; the cast in getInstance requires the application object to be a
     * MainApplication.
     */
    private final MainApplication application;

    private RequestDataFetcher(MainApplication application) {
        this.application = application;
    }

    /**
     * Created once under LOCK. The application context is used so no Activity is kept alive.
     * Registered with BusProvider.
     */
    public static RequestDataFetcher getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new RequestDataFetcher((MainApplication) context.getApplicationContext());
                BusProvider.getInstance().register(instance);
            }
            return instance;
        }
    }

    public void execute(Context context, ApiRequest apiRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        UserPreferences userPreferences = UserPreferences.getInstance(context);
        try {
            // Routes such as TournamentsRequest leave body null, so one is created to hold the
            // auth fields.
            if (apiRequest.body == null) {
                apiRequest.body = new JSONObject();
            }
            apiRequest.body.put("client_secret", ApiConfig.getClientSecret());
            apiRequest.body.put("auth_token", userPreferences.getAuthToken());
            apiRequest.body.put("user_id", userPreferences.getUserId());

            //If it is a get request, modify the url with attributes
            if (apiRequest.method == Request.Method.GET) {
                JSONObject jsonObject = apiRequest.body;
                Iterator<String> keys = jsonObject.keys();
                if (keys.hasNext()) {
                    // Example: {"scheduled_match_id":12,"user_ids":[4,9]} plus the added fields
                    // yields "...match_user_points.json?scheduled_match_id=12&user_ids=4,9&..."
                    // with one key=value pair per field.
                    apiRequest.url += "?";
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value;
                        // Arrays become comma-joined lists, and everything else goes through
                        // getString, which turns numbers into their text.
                        if (jsonObject.get(key) instanceof JSONArray) {
                            JSONArray jsonArray = jsonObject.getJSONArray(key);
                            value = jsonArray.join(",");
                        } else {
                            value = jsonObject.getString(key);
                        }
                        // Encoded, but for the commas that join arrays.
                        apiRequest.url += key + "=" + Uri.encode(value, ",") + "&";
                    }
                    // Drops the trailing "&" left after the last pair.
                    apiRequest.url = apiRequest.url.substring(0, apiRequest.url.length() - 1);
                }
            }

        } catch (JSONException e) {
            // After a failure here, the request still goes out with the url and body as far as
            // they were built.
            DebugLogger.logDebug(TAG, "Some error");
            e.printStackTrace();
        }
        Request request = new JsonObjectRequest(apiRequest.method, apiRequest.url, apiRequest.body, listener, errorListener);
        // The query string carries the client secret and auth token, so only the part before it is logged
        String loggedUrl = apiRequest.url;
        if (loggedUrl != null && loggedUrl.indexOf('?') >= 0) {
            loggedUrl = loggedUrl.substring(0, loggedUrl.indexOf('?'));
        }
        DebugLogger.logDebug(TAG, "Handling the http request to url " + loggedUrl);
        application.getRequestQueue().add(request);
    }
}
