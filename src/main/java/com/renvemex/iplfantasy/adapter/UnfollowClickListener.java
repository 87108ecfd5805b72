/*
 * Click handler that sends an unfollow request for one user, passing that user's id and the
 * adapter's context; the clicked view itself is not read.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.network.RelationshipActions;
import com.renvemex.iplfantasy.model.User;

class UnfollowClickListener implements View.OnClickListener {
    final RelationshipListAdapter adapter;
    private final User user;

    UnfollowClickListener(RelationshipListAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        RelationshipActions.sendUnfollow(user.id, adapter.context);
    }
}
