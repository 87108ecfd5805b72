/*
 * Filter labelled R.string.friends that accepts a user whenever User.isActive returns true.
 */
package com.renvemex.iplfantasy.util;

import com.renvemex.iplfantasy.R;
import com.renvemex.iplfantasy.model.User;

public class FriendsFilter extends UserFilter {

    public FriendsFilter(int id) {
        super(id, R.string.friends);
    }

    @Override
    public boolean matches(User contact) {
        return contact.isActive();
    }
}
