/*
 * Receives the chosen player ids, match id, captain and vice captain to save.
 */
package com.renvemex.iplfantasy.adapter;

import java.util.List;

public interface SelectionListener {
    public void saveSelection(List<Long> ids, long matchId, long captain, long viceCaptain);
}
