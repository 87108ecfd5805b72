package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.network.RelationshipActions;
import com.renvemex.iplfantasy.model.User;

class OnFirstActionClickListener implements View.OnClickListener {

    final RelationshipListAdapter holder;
    private final User user;

    /**
     * Keeps the adapter so the context is read from it at click time, not copied here.
     */
    OnFirstActionClickListener(RelationshipListAdapter holder, User user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Blocks the user this listener was built with, whatever row the view is later showing.
        RelationshipActions.sendBlock(user.id, holder.context);
    }
}
