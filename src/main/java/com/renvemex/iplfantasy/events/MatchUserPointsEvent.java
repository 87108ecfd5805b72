package com.renvemex.iplfantasy.events;

import com.renvemex.iplfantasy.model.MatchUserPoints;

import java.util.List;

/**
 * Posted on the event bus with the current list of MatchUserPoints entries.
 */
public class MatchUserPointsEvent {
    public final List<MatchUserPoints> userPoints;

    public MatchUserPointsEvent(List<MatchUserPoints> userPoints) {
        this.userPoints = userPoints;
    }
}
