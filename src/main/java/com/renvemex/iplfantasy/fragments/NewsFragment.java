/*
 * Lists news posts. It starts with the cached posts whose ids came in the arguments, and every
 * NewsEvent then replaces that list.
 */
package com.renvemex.iplfantasy.fragments;

import android.os.Bundle;

import com.renvemex.iplfantasy.adapter.NewsAdapter;
import com.renvemex.iplfantasy.events.NewsEvent;
import com.renvemex.iplfantasy.model.ModelCache;
import com.squareup.otto.Subscribe;

public class NewsFragment extends BusListFragment {
    private NewsAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NewsAdapter(getActivity());
        // An empty list is used when no ids were passed, and the list is filled before the adapter
        // is attached.
        adapter.setNewsItems(getInitialList(ModelCache.getInstance().newsPosts, "NewsFragment.INITIAL_NEWS_LIST"));
        setListAdapter(adapter);
    }

    @Subscribe
    public void onNewsChanged(NewsEvent event) {
        adapter.setNewsItems(event.newsPosts);
    }
}
