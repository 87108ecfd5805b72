package framework.navigation.core.screen;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * What a route shows. The hosting activity builds it, hands it its lifecycle and menu calls, and
 * delivers the reply to the route's request.
 */
public interface Screen {
    void onCreateView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void createMenu(Menu menu);

    boolean handleMenuItem(MenuItem item);

    /**
     * false for the first load, true for a refresh.
     */
    void setLoading(boolean loading);

    void handleResponse(JSONObject response);

    void handleError(VolleyError error);
}
