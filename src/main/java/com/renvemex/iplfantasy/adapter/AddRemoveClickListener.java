/*
 * Toggles the tapped player row in or out of the team, following the same steps as the adapter's
 * onRowClick, then redraws the totals, the save button and the list.
 */
package com.renvemex.iplfantasy.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

class AddRemoveClickListener implements View.OnClickListener {
    final PlayerSelectionListAdapter adapter;

    AddRemoveClickListener(PlayerSelectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ListView listView = adapter.listView;
        // One instance serves every row, so the row is found at click time from the button's
        // parent view, which keeps working after rows are recycled.
        int position = listView.getPositionForView((View) v.getParent());
        long id = adapter.getItemId(position);
        Log.v("PlayerSelectionListAdapter", "Title clicked, row " + position);
        if (adapter.getItemViewType(position) == 1) {
            if (adapter.isSelected(id)) {
                adapter.deselectPlayer(id, position, v);
            }
            else {
                adapter.selectPlayer(id, position, v);
            }
        }
        adapter.updateTotals();
        adapter.notifyDataSetChanged();
    }
}
