/*
 * Swaps the sync menu item between a spinning progress view and its normal button, so callers can
 * show that a refresh is running.
 */
package com.renvemex.iplfantasy.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;

import com.renvemex.iplfantasy.R;

public class ActionMenuHelper {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setSyncProgressVisible(boolean visible, Menu menu) {
        // The strict greater-than means nothing happens on the HONEYCOMB level itself or below,
        // and a menu without the sync item is ignored.
        if (menu != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            MenuItem syncButton = menu.findItem(R.id.action_sync);
            if (syncButton != null) {
                if (visible) {
                    syncButton.setActionView(R.layout.actionbar_indeterminate_progress);
                } else {
                    // Clearing the action view makes the item draw as its normal button again.
                    syncButton.setActionView(null);
                }
            }
        }
    }
}
