/*
 * Opens a news post on tap by building a NewsPostRequest from the post and the adapter's context
 * and starting it.
 */
package com.renvemex.iplfantasy.adapter;

import android.view.View;

import com.renvemex.iplfantasy.action.NewsPostRequest;
import com.renvemex.iplfantasy.model.NewsPost;

class NewsClickListener implements View.OnClickListener{

    final NewsAdapter owner;
    private final NewsPost item;

    NewsClickListener(NewsAdapter owner, NewsPost news){
        this.owner = owner;
        this.item = news;
    }

    @Override
    public void onClick(View v) {
        NewsPostRequest.openNewsPost(item, owner.context).start();
    }
}
