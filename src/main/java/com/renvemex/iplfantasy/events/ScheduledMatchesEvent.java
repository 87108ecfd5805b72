package com.renvemex.iplfantasy.events;

import com.renvemex.iplfantasy.model.Match;

import java.util.List;

/**
 * Posted on the event bus with the current list of Match entries.
 */
public class ScheduledMatchesEvent {
    public final List<Match> matches;

    public ScheduledMatchesEvent(List<Match> matches) {
        this.matches = matches;
    }
}
