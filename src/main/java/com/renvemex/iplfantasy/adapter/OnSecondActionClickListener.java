package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.network.RelationshipActions;
import com.renvemex.iplfantasy.model.User;

class OnSecondActionClickListener implements View.OnClickListener {
    final RelationshipListAdapter holder;
    private final User user;

    /**
     * Keeps the adapter so the context is read from it at click time, not copied here.
     */
    OnSecondActionClickListener(RelationshipListAdapter holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Unfollows the user this listener was built with, whatever row the view is later showing.
        RelationshipActions.sendUnfollow(user.id, holder.context);
    }
}
