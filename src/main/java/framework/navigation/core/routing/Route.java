package framework.navigation.core.routing;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named destination: the request that loads its data, the screen that shows it and the activity
 * that hosts the screen. The arguments are the bundle the route was opened with.
 */
public abstract class Route {
    public Bundle arguments;

    /**
     * Returns null when the route loads nothing.
     */
    public abstract ApiRequest buildRequest();

    /**
     * Returns null when the route has no screen.
     */
    public abstract Screen createFragment(FragmentActivity activity);

    public abstract Class getActivityClass();

    /**
     * Copies the arguments under the given keys into the body; a key the arguments lack is left
     * out.
     */
    protected void putParams(JSONObject body, String[] keys) {
        for (String key : keys) {
            try {
                body.put(key, arguments.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
