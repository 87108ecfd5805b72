package com.renvemex.iplfantasy.events;

import com.renvemex.iplfantasy.model.TournamentUser;

import java.util.List;

/**
 * Posted on the event bus with the current list of TournamentUser entries.
 */
public class TournamentUsersEvent {
    public final List<TournamentUser> users;

    public TournamentUsersEvent(List<TournamentUser> users) {
        this.users = users;
    }
}
