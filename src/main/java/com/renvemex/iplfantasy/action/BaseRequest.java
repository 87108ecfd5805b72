/*
 * Common base for each route class in this package, fixing MainActivity as the activity every
 * route opens in.
 */
package com.renvemex.iplfantasy.action;

import com.renvemex.iplfantasy.activities.MainActivity;

import framework.navigation.core.routing.Route;

public abstract class BaseRequest extends Route {
    @Override
    public Class getActivityClass() {
        return MainActivity.class;
    }
}
