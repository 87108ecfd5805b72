/*
 * Orders tournament users by ascending rank by subtracting ranks, so rank 1 sorts before rank 3;
 * compare casts both arguments to TournamentUser.
 */
package com.renvemex.iplfantasy.adapter;

import com.renvemex.iplfantasy.model.TournamentUser;

import java.util.Comparator;

class RankComparator implements Comparator {

    final TournamentUserAdapter adapter;

    RankComparator(TournamentUserAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareByRank(TournamentUser o1, TournamentUser o2) {
        return o1.rank - o2.rank;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByRank((TournamentUser) o1, (TournamentUser) o2);
    }
}
