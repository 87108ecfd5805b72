/*
 * Placeholder route registered for "prizes": both methods return null, so it yields neither an API
 * request nor a screen.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

public class EmptyRequest extends BaseRequest {
    @Override
    public ApiRequest buildRequest() {
        return null;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return null;
    }
}
