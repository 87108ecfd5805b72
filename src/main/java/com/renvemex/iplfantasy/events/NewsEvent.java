package com.renvemex.iplfantasy.events;

import com.renvemex.iplfantasy.model.NewsPost;

import java.util.List;

/**
 * Posted on the event bus with the current list of NewsPost entries.
 */
public class NewsEvent {
    public final List<NewsPost> newsPosts;

    public NewsEvent(List<NewsPost> newsPosts) {
        this.newsPosts = newsPosts;
    }
}
