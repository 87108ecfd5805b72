/*
 * Gives each screen the FragmentActivity it draws into, kept in a protected field for subclasses.
 * The hosting activity drives the screen through the Screen callbacks, so a subclass overrides
 * only the ones it needs.
 */
package mvc.framework.core.screen;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.VolleyError;

import framework.navigation.core.screen.Screen;

import org.json.JSONObject;

/**
 * A screen drawn into its activity. Every callback but onCreateView does nothing unless
 * overridden; an error is told to the user.
 */
public abstract class BaseScreen implements Screen {
    /**
     * Set once in the constructor; subclasses use it for views, resources and toasts.
     */
    protected final FragmentActivity activity;

    public BaseScreen(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public abstract void onCreateView();

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void createMenu(Menu menu) {
    }

    @Override
    public boolean handleMenuItem(MenuItem item) {
        // false reports the item as not handled by this screen.
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void handleResponse(JSONObject response) {
    }

    @Override
    public void handleError(VolleyError error) {
        // The error's detail is dropped: the user sees one fixed message whatever failed, and
        // nothing is retried here.
        Toast.makeText(activity, "Unable to fetch the data.", Toast.LENGTH_SHORT).show();
    }
}
