package com.renvemex.iplfantasy.network;

import com.renvemex.iplfantasy.model.Dashboard;
import com.renvemex.iplfantasy.model.Innings;
import com.renvemex.iplfantasy.model.JsonParseable;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.MatchPlayerScore;
import com.renvemex.iplfantasy.model.MatchPlayerSelection;
import com.renvemex.iplfantasy.model.MatchUserPoints;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.NewsPost;
import com.renvemex.iplfantasy.model.Player;
import com.renvemex.iplfantasy.model.Tournament;
import com.renvemex.iplfantasy.model.TournamentUser;
import com.renvemex.iplfantasy.model.User;
import com.renvemex.iplfantasy.util.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON response into model objects by top-level key. Each key found in one of two static
 * tables selects a model class: arrays are parsed into lists, and each list is stored in
 * ModelCache, while single objects are parsed and the one of the requested type is returned.
 * parseObject first runs parseLists with no target, so arrays in an object response are cached
 * too. Models are built reflectively and filled by their own parseJson.
 */
public class ResponseParser {
    static private HashMap<String, Class> singularClasses = new HashMap();
    /**
     * Maps a key holding an array to its element class; each class appears under a single distinct
     * key, so parseLists can match at most one list.
     */
    static private HashMap<String, Class> pluralClasses;

    static {
        singularClasses.put("scheduled_match", Match.class);
        singularClasses.put("tournament", Tournament.class);
        singularClasses.put("user", User.class);
        singularClasses.put("player_innings_score", MatchPlayerScore.class);
        singularClasses.put("match_user_point", MatchUserPoints.class);
        singularClasses.put("tournament_user", TournamentUser.class);
        singularClasses.put("news_post", NewsPost.class);
        singularClasses.put("main_page", Dashboard.class);
        singularClasses.put("match_player_score", Player.class);
        singularClasses.put("team_score", Innings.class);
        singularClasses.put("user", User.class);
        singularClasses.put("match_player_selection", MatchPlayerSelection.class);
        pluralClasses = new HashMap();
        pluralClasses.put("scheduled_matches", Match.class);
        pluralClasses.put("tournaments", Tournament.class);
        pluralClasses.put("users", User.class);
        pluralClasses.put("match_player_selections", MatchPlayerSelection.class);
        pluralClasses.put("player_innings_scores", MatchPlayerScore.class);
        pluralClasses.put("match_user_points", MatchUserPoints.class);
        pluralClasses.put("tournament_users", TournamentUser.class);
        pluralClasses.put("team_scores", Innings.class);
        pluralClasses.put("news_posts", NewsPost.class);
        pluralClasses.put("main_pages", Dashboard.class);
        pluralClasses.put("users", User.class);
        pluralClasses.put("match_player_scores", Player.class);
    }

    /**
     * Builds one model per element through the class's no-argument constructor and parseJson. An
     * element that fails with JSONException or a reflection error is printed and skipped, so the
     * list can be shorter than the array. A class not implementing JsonParseable throws an
     * uncaught ClassCastException.
     */
    private static <T> ArrayList<T> parseArray(JSONArray jsonArray, Class<T> modelType) {
        ArrayList<T> arrayList = new ArrayList<T>();

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject json;
            try {
                json = jsonArray.getJSONObject(i);
                JsonParseable jp = (JsonParseable) modelType.newInstance();
                jp.parseJson(json);
                T model = modelType.cast(jp);
                arrayList.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return arrayList;
    }

    /**
     * Caches every known array present in json under its element class, and returns only the list
     * matching modelType; it returns null when modelType is null or no matching key exists.
     */
    public static <T> ArrayList<T> parseLists(JSONObject json, Class<T> modelType) {

        DebugLogger.logDebug("HttpDataParser",json.toString());

        ArrayList<T> targetList = null;
        for (String key : pluralClasses.keySet()) {
            Class targetModelType = pluralClasses.get(key);
            if (json.has(key)) {
                try {
                    // A key whose value is not an array throws here and is skipped without being
                    // cached.
                    JSONArray jsonArray = json.getJSONArray(key);
                    ArrayList<?> models = parseArray(jsonArray, targetModelType);
                    if (modelType != null && targetModelType.getCanonicalName() == modelType.getCanonicalName()) {
                        targetList = (ArrayList<T>) models;
                    }
                    ModelCache.getInstance().putList(targetModelType, models);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetList;
    }

    /**
     * Example: {"tournament":{...},"users":[{...},{...}]} with Tournament.class caches two Users
     * and returns the Tournament. The result is null when the key is missing, its value is not an
     * object, or parsing failed.
     */
    public static <T> T parseObject(JSONObject json, Class<T> modelType) {
        // The returned list is ignored; this call only fills ModelCache with any arrays in the
        // response.
        parseLists(json, null);
        T targetModel = null;
        for (String key : singularClasses.keySet()) {
            Class targetModelType = singularClasses.get(key);
            if (json.has(key)) {
                try {
                    JSONObject jsonObject = json.getJSONObject(key);
                    Object model = parseSingle(jsonObject, targetModelType);

                    //If this is a dashboard, that needs special treatment
                    if (modelType != null && modelType.getCanonicalName() == Dashboard.class.getCanonicalName()
                            && targetModelType.getCanonicalName() == Dashboard.class.getCanonicalName()) {
                        // Only a requested Dashboard is stored as ModelCache.home; one parsed
                        // while another type was requested is not kept.
                        ModelCache.getInstance().home = (Dashboard) model;
                    }

                    //If we are only supposed to return a specific model
                    if (modelType != null && modelType.getCanonicalName() == targetModelType.getCanonicalName()) {
                        targetModel = (T) model;
                    }
                } catch (JSONException e) {
                    // The key's value was not a JSON object; that key is skipped, and the
                    // remaining keys are still parsed.
                    DebugLogger.logError("HttpDataParser", "Error parsing object");
                    e.printStackTrace();
                }
            }
        }
        return targetModel;
    }

    /**
     * Uses the same reflective construction as parseArray for one object, and returns null on any
     * caught failure, which parseObject passes on as its result.
     */
    private static <T> Object parseSingle(JSONObject json, Class<T> modelType) {
        try {
            JsonParseable jp = (JsonParseable) modelType.newInstance();
            jp.parseJson(json);
            T model = modelType.cast(jp);
            return model;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
