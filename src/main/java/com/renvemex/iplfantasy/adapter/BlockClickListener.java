package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.model.User;
import com.renvemex.iplfantasy.network.RelationshipActions;

/**
 * Handles a click event in the RelationshipListAdapter by sending an unblock for the user
 */
class BlockClickListener implements View.OnClickListener {

    private final User user;
    final RelationshipListAdapter adapter;

    /**
     * The adapter is kept only so its context can be used at click time.
     */
    BlockClickListener(RelationshipListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    /**
     * Every click sends an unblock request for this row's user id.
     */
    @Override
    public void onClick(final View view) {
        RelationshipActions.sendUnblock(user.id, adapter.context);
    }
}
