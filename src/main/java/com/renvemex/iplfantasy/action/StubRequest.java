/*
 * Placeholder route registered for "scheduled_matches": both methods return null, so it builds no
 * API request and no screen.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

public class StubRequest extends BaseRequest {
    @Override
    public ApiRequest buildRequest() {
        return null;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return null;
    }
}
