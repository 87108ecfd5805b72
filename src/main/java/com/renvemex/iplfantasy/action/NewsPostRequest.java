/*
 * Opens a news post in a WebViewScreen without any API call. openNewsPost copies the post's id,
 * link and title into the route bundle under "id", "url" and "title", and buildRequest returns
 * null.
 */
package com.renvemex.iplfantasy.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renvemex.iplfantasy.model.NewsPost;
import com.renvemex.iplfantasy.screens.WebViewScreen;

import framework.navigation.core.request.ApiRequest;
import framework.navigation.core.routing.RouteTransaction;
import framework.navigation.core.screen.Screen;

public class NewsPostRequest extends BaseRequest {

    /**
     * newsPost must be non-null, because its fields are read directly.
     */
    public static RouteTransaction openNewsPost(NewsPost newsPost, Context context) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", newsPost.id);
        bundle.putString("url", newsPost.link);
        bundle.putString("title", newsPost.title);
        return AppRouter.getInstance().open("news_post", bundle, context);
    }

    @Override
    public ApiRequest buildRequest() {
        return null;
    }

    @Override
    public Screen createFragment(FragmentActivity activity) {
        return new WebViewScreen(activity);
    }

}
