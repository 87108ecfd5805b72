package com.renvemex.iplfantasy.model;

/**
 * Entities that can be refreshed
 */
public interface Refreshable {
    /**
     * Takes no arguments and returns nothing; implementers reload their own state.
     */
    public void refresh();
}
