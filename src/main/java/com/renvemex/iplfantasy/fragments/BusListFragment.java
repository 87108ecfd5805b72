package com.renvemex.iplfantasy.fragments;

import android.support.v4.app.ListFragment;

import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.util.BusProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list fragment registered on the event bus while it is resumed, so the screen's posts and
 * producers reach its @Subscribe methods.
 */
public abstract class BusListFragment extends ListFragment {

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    /**
     * The cached models whose ids are listed in the argument under key, as
     * MainPagerAdapter.setIdList stores them. No argument gives an empty list.
     */
    protected <T> ArrayList<T> getInitialList(HashMap<Long, T> models, String key) {
        List<Long> ids = new ArrayList<Long>();
        if (getArguments() != null && getArguments().getStringArrayList(key) != null) {
            for (String id : getArguments().getStringArrayList(key)) {
                ids.add(Long.valueOf(id));
            }
        }
        return ModelCache.getInstance().filterByIds(models, ids);
    }
}
