/*
 * A Match posted on the bus fills the adapter with the match id, the cached players for that match
 * and the saved team. The adapter reports a finished team back through saveSelection, which POSTs
 * it. On success the hosting activity, which has to implement Refreshable, reloads the match. On
 * failure an error is shown.
 */
package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.adapter.PlayerSelectionListAdapter;
import com.renvemex.iplfantasy.adapter.SelectionListener;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.Refreshable;
import com.renvemex.iplfantasy.network.ApiConfig;
import com.renvemex.iplfantasy.network.RequestDataFetcher;
import com.renvemex.iplfantasy.util.UiUtils;
import com.squareup.otto.Subscribe;

import framework.navigation.core.request.ApiRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Team picking for a match open for selection: the match's players with the saved team, and Save
 * sending the team to the API.
 */
public class PlayerSelectionFragment extends BusListFragment implements SelectionListener,
        Response.Listener<JSONObject>, Response.ErrorListener {
    private PlayerSelectionListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_selection, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView, which is why the adapter is built
        // here and not earlier. The fragment is passed twice, once for each of the two roles the
        // constructor takes.
        adapter = new PlayerSelectionListAdapter(getActivity(), this, getView(), this);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The adapter decides what a row click means, using the row's position and id.
        adapter.onRowClick(view, position, id);
    }

    @Subscribe
    public void onMatchChanged(Match match) {
        ModelCache cache = ModelCache.getInstance();
        adapter.setMatchId(match.id);
        // Players are taken from the cache by the ids in the match's matchPlayerScores.
        adapter.setPlayers(cache.filterByIds(cache.players, match.matchPlayerScores));
        adapter.setSavedSelection(cache.selections.get(match.matchPlayerSelection));
    }

    @Override
    public void saveSelection(List<Long> ids, long matchId, long captain, long viceCaptain) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.method = Request.Method.POST;
        apiRequest.url = ApiConfig.buildUrl("/api/v2/match_player_selections");
        JSONObject body = new JSONObject();
        try {
            body.put("scheduled_match_id", matchId);
            // The selected player ids are sent as a JSON array.
            body.put("match_player_scores", new JSONArray(ids));
            body.put("captain", captain);
            body.put("vice_captain", viceCaptain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.body = body;
        RequestDataFetcher.getInstance(getActivity()).execute(getActivity(), apiRequest, this, this);
    }

    /**
     * The saved team comes back with the match, so the match is loaded again.
     */
    @Override
    public void onResponse(JSONObject response) {
        ((Refreshable) getActivity()).refresh();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The failed save leaves the current list as it is and only reports the error.
        UiUtils.showError(getActivity(), error);
    }
}
