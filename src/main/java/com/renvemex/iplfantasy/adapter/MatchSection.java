/*
 * Describes one section of the match list by a type code from 1 to 4, giving its header string and
 * deciding which matches belong to it; count is filled in by the adapter as matches are added.
 */
package com.renvemex.iplfantasy.adapter;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.Match;

public class MatchSection {

    public final int sectionType;
    public int count = 0;

    public MatchSection(int sectionType) {
        this.sectionType = sectionType;
    }

    public int getTitleResId() {
        return sectionType == 1 ? R.string.matches_in_progress :
                sectionType == 2 ? R.string.open_for_selection :
                        sectionType == 3 ? R.string.completed_matches : R.string.upcoming_matches;
    }

    public boolean accepts(Match item) {
        boolean accepted = true;
        // Type 4, or any other code, keeps the default true and accepts every match.
        switch (sectionType) {
            case 1:
                accepted =  item.matchStatus == -1;
                break;
            case 2:
                accepted =  item.isOpenForSelection();
                break;
            case 3:
                accepted =  Match.getCompletedStatuses().contains(item.matchStatus);
                break;
        }
        return accepted;
    }
}
