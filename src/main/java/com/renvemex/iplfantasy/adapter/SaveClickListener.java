/*
 * Hands the current selection, match id and captain choices to the SelectionListener when save is
 * tapped.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final PlayerSelectionListAdapter adapter;

    SaveClickListener(PlayerSelectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // An empty selection sends nothing.
        if (adapter.selectedIds.size() == 0) {
            return;
        }
        adapter.listener.saveSelection(adapter.selectedIds, adapter.matchId, adapter.captainId,
                                     adapter.viceCaptainId);
    }
}
