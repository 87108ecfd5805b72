package com.renvemex.iplfantasy.adapter;

import java.util.Comparator;

/**
 * Sorts ascending by rank, so unranked users with rank 0 come before ranked ones.
 */
class UserRankComparator implements Comparator{
	
	final MatchUserPointsAdapter owner;
	
	UserRankComparator(MatchUserPointsAdapter owner){
		this.owner = owner;
	}
	
	public int compareRank(com.renvemex.iplfantasy.model.MatchUserPoints o1,
			com.renvemex.iplfantasy.model.MatchUserPoints o2) {
		return o1.rank-o2.rank;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareRank((com.renvemex.iplfantasy.model.MatchUserPoints) lhs, (com.renvemex.iplfantasy.model.MatchUserPoints) rhs);
	}

}
