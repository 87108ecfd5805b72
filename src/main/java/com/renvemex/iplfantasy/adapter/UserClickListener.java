/*
 * Starts a match comparison when a user row is tapped. It passes the adapter's context, the row's
 * scheduledMatch and the id pair built by the adapter, with the current user first.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.action.MatchComparisonRequest;
import com.renvemex.iplfantasy.model.MatchUserPoints;

class UserClickListener implements View.OnClickListener{
	
	final MatchUserPointsAdapter owner;
	
	private final MatchUserPoints user;
	private final long [] ids;
	
	UserClickListener(MatchUserPointsAdapter owner, MatchUserPoints user, long [] ids){
		this.owner = owner;
		
		this.user = user;
		this.ids = ids;
	}

	@Override
	public void onClick(View v) {
		MatchComparisonRequest.openComparison(owner.context, user.scheduledMatch, ids).start();
	}
	
}
