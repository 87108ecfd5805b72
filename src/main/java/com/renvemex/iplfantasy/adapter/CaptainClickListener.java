/*
 * Sets the captain to the player on the row whose captain button was tapped, then redraws the
 * totals and the button highlights.
 */
package com.renvemex.iplfantasy.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.renvemex.iplfantasy.model.Player;

/**
 * Makes the clicked row's player the captain. The adapter and rules both keep the player id.
 */
class CaptainClickListener implements View.OnClickListener {
    final PlayerSelectionListAdapter adapter;

    CaptainClickListener(PlayerSelectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ListView listView = adapter.listView;
        // The button's parent is the row view, so its list position is looked up at click time;
        // position 0 is the rules row, and getItem accounts for that offset.
        int position = listView.getPositionForView((View) v.getParent());
        Log.v("PlayerSelectionListAdapter", "Text clicked, row " + position);
        Player player = (Player) adapter.getItem(position);
        adapter.captainId = player.id;
        // The adapter's copy drives the button highlight and the rules' copy drives
        // hasValidCaptains and the save button, so both must change together.
        adapter.rules.captainId = player.id;
        adapter.updateTotals();
        adapter.notifyDataSetChanged();
    }
}
