/*
 * Shows a list of friend users: onCreateView builds the adapter and defers attaching it to the
 * list, and handleResponse parses users from a server reply into that adapter.
 */
package com.renvemex.iplfantasy.screens;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.network.ResponseParser;
import com.renvemex.iplfantasy.model.User;
import com.renvemex.iplfantasy.adapter.RelationshipListAdapter;

import java.util.ArrayList;

import mvc.framework.core.screen.BaseScreen;

import org.json.JSONObject;

public class RelationshipsScreen extends BaseScreen {
    /**
     * Created in onCreateView, so handleResponse must not run before it.
     */
    RelationshipListAdapter adapter;

    public RelationshipsScreen(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void handleResponse(JSONObject response) {
        ArrayList users = ResponseParser.parseLists(response, User.class);
        adapter.setRelationships(users);
    }

    @Override
    public void onCreateView() {
        activity.setContentView(R.layout.relationships);
        setRelationshipsTitle();

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        adapter = new RelationshipListAdapter(activity);
        // Posting defers setAdapter to the list's message queue instead of calling it at once.
        list.post(new AdapterAttachRunnable(this, list));
    }

    public void setRelationshipsTitle() {
        activity.setTitle("Friends");
    }
}
