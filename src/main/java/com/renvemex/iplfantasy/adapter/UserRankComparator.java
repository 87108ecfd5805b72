/*
 * Orders MatchUserPoints by ascending rank by subtracting ranks: ranks 3 and 5 give -2, so rank 3
 * sorts first.
 */
package com.renvemex.iplfantasy.adapter;

import com.renvemex.iplfantasy.model.MatchUserPoints;

import java.util.Comparator;

class UserRankComparator implements Comparator{
	
	final MatchUserPointsAdapter owner;
	
	UserRankComparator(MatchUserPointsAdapter owner){
		this.owner = owner;
	}
	
	public int compareRank(MatchUserPoints o1, MatchUserPoints o2) {
		return o1.rank-o2.rank;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareRank((MatchUserPoints) lhs, (MatchUserPoints) rhs);
	}

}
