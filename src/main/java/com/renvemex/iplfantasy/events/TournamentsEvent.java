package com.renvemex.iplfantasy.events;

import com.renvemex.iplfantasy.model.Tournament;

import java.util.List;

/**
 * Posted on the event bus with the current list of Tournament entries.
 */
public class TournamentsEvent {
    public final List<Tournament> tournaments;

    public TournamentsEvent(List<Tournament> tournaments) {
        this.tournaments = tournaments;
    }
}
