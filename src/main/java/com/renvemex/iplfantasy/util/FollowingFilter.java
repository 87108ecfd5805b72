/*
 * Filter labelled R.string.following that accepts a user only when its status field equals 1.
 */
package com.renvemex.iplfantasy.util;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.User;

public class FollowingFilter extends UserFilter {

    public FollowingFilter(int id) {
        super(id, R.string.following);
    }

    @Override
    public boolean matches(User contact) {
        return contact.status == 1;
    }
}
