/*
 * Handles a tap on a relationship row's reject button by sending a cancel for the bound user
 * through RelationshipActions, using the adapter's context.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.network.RelationshipActions;
import com.renvemex.iplfantasy.model.User;

class RejectClickListener implements View.OnClickListener {
    final RelationshipListAdapter adapter;
    private final User relationship;

    RejectClickListener(RelationshipListAdapter adapter, User relationship) {
        this.adapter = adapter;
        this.relationship = relationship;
    }

    @Override
    public void onClick(View view) {
        RelationshipActions.sendCancel(relationship.id, adapter.context);
    }
}
