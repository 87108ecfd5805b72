package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.model.User;
import com.renvemex.iplfantasy.network.RelationshipActions;

/**
 * Listens for a click event in a RelationshipListAdapter and sends an accept for the user
 */
class FollowClickListener implements View.OnClickListener {

    private final User user;
    final RelationshipListAdapter adapter;

    /**
     * The adapter is kept only to supply its context when the click arrives.
     */
    FollowClickListener(RelationshipListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    /**
     * Sends the accept for this row's user id on every click.
     */
    @Override
    public void onClick(final View view) {
        RelationshipActions.sendAccept(user.id, adapter.context);
    }
}
