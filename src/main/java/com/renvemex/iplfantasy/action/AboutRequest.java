/*
 * Routes the about screen: it builds no API request, and the screen shown is a HowToPlayScreen
 * created on the given activity.
 */
package com.renvemex.iplfantasy.action;

import android.support.v4.app.FragmentActivity;

import com.renvemex.iplfantasy.screens.HowToPlayScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.screen.Screen;

public class AboutRequest extends BaseRequest {
    @Override
    public ApiRequest buildRequest() {
        return null;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return new HowToPlayScreen(activity);
    }
}
