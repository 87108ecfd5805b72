/*
 * Filter labelled R.string.friend_requests that accepts a user only when its status field equals
 * 4.
 */
package com.renvemex.iplfantasy.util;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.User;

public class FriendRequestsFilter extends UserFilter {

    public FriendRequestsFilter(int id) {
        super(id, R.string.friend_requests);
    }

    @Override
    public boolean matches(User contact) {
        return contact.status == 4;
    }
}
