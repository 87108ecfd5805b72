/*
 * Base for user list filters: id and label resource are fixed per instance, subclasses decide
 * matches, and count starts at 0.
 */
package com.renvemex.iplfantasy.util;

import com.renvemex.iplfantasy.model.User;

public abstract class UserFilter {
    public final int id;
    public final int labelResId;
    public int count = 0;

    public UserFilter(int id, int label) {
        this.id = id;
        this.labelResId = label;
    }

    public abstract boolean matches(User contact);
}
