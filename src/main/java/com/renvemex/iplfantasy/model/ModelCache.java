/*
 * Process-wide singleton holding one HashMap per entity type, keyed by entity id, plus a single
 * dashboard. Callers pass parsed lists to putList, which picks the matching private put method by
 * class. An item with an id already present replaces the stored one. filterByIds turns an id list
 * held by an entity, such as Match.newsPosts, back into objects from one of these maps. The lock
 * only guards creation of the instance; reads and writes on the maps take no lock.
 */
package com.renvemex.iplfantasy.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.renvemex.iplfantasy.util.DataUtils;

/**
 * Provides an in-memory store of entities, keyed by id
 */
public class ModelCache {

    /**
     * Guards creation of the single instance in getInstance.
     */
    static final Object lock = new Object();
    static ModelCache instance = null;

    /**
     * One map per entity type, keyed by BaseEntity.id. This class never removes entries.
     */
    public HashMap<Long, Match> matches = new HashMap<Long, Match>();
    public HashMap<Long, Tournament> tournaments = new HashMap<Long, Tournament>();
    public HashMap<Long, Player> players = new HashMap<Long, Player>();
    public HashMap<Long, MatchPlayerSelection> selections = new HashMap<Long, MatchPlayerSelection>();
    public HashMap<Long, MatchUserPoints> userPoints = new HashMap<Long, MatchUserPoints>();
    public HashMap<Long, TournamentUser> tournamentUsers = new HashMap<Long, TournamentUser>();
    public HashMap<Long, NewsPost> newsPosts = new HashMap<Long, NewsPost>();
    public HashMap<Long, MatchPlayerScore> matchPlayerScores = new HashMap<Long, MatchPlayerScore>();
    public HashMap<Long, Innings> innings = new HashMap<Long, Innings>();
    public HashMap<Long, User> users = new HashMap<Long, User>();

    // The dashboard is kept as a single entity rather than in a map
    public Dashboard home;

    private ModelCache() {
    }

    /**
     * Creates the instance under the lock, so concurrent first calls still get the same object.
     */
    public static ModelCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ModelCache();
            }
            return instance;
        }
    }

    /**
     * An item whose id is already present replaces the stored entity. Each put method below
     * follows the same rule.
     */
    private void putInnings(List<Innings> innings) {
        for (Innings item : innings) {
            this.innings.put(item.id, item);
        }
    }

    private void putUsers(List<User> users) {
        for (User item : users) {
            this.users.put(item.id, item);
        }
    }

    private void putMatches(List<Match> matches) {
        for (Match item : matches) {
            this.matches.put(item.id, item);
        }
    }

    private void putNewsPosts(List<NewsPost> newsPosts) {
        for (NewsPost item : newsPosts) {
            this.newsPosts.put(item.id, item);
        }
    }

    private void putTournaments(List<Tournament> tournaments) {
        for (Tournament item : tournaments) {
            this.tournaments.put(item.id, item);
        }
    }

    private void putTournamentUsers(List<TournamentUser> tournamentUsers) {
        for (TournamentUser item : tournamentUsers) {
            this.tournamentUsers.put(item.id, item);
        }
    }

    private void putPlayers(List<Player> players) {
        for (Player item : players) {
            this.players.put(item.id, item);
        }
    }

    private void putSelections(List<MatchPlayerSelection> selections) {
        for (MatchPlayerSelection item : selections) {
            this.selections.put(item.id, item);
        }
    }

    private void putMatchPlayerScores(List<MatchPlayerScore> matchPlayerScores) {
        for (MatchPlayerScore item : matchPlayerScores) {
            this.matchPlayerScores.put(item.id, item);
        }
    }

    private void putUserPoints(List<MatchUserPoints> userPoints) {
        for (MatchUserPoints item : userPoints) {
            this.userPoints.put(item.id, item);
        }
    }

    /**
     * Loops over the map's keys, not over ids, so the result follows HashMap iteration order
     * rather than the order of ids. Ids missing from the map are skipped, and a duplicate id
     * yields one entry. Null or empty ids give an empty list. Example: map keys {1, 2, 3} and ids
     * [3, 3, 9] give one item, the entity with id 3.
     */
    public <T> ArrayList<T> filterByIds(HashMap<Long, T> models, List<Long> ids) {
        ArrayList<T> result = new ArrayList<T>();
        if (ids != null && ids.size() > 0) {
            for (long id : models.keySet()) {
                if (DataUtils.containsId(ids, id)) {
                    result.add(models.get(id));
                }
            }
        }
        return result;
    }

    @SuppressWarnings("rawtypes")
    public void putList(Class modelType, List items) {
        if (modelType.getCanonicalName() == Match.class.getCanonicalName()) {
            putMatches(items);
        } else if (modelType.getCanonicalName() == Tournament.class.getCanonicalName()) {
            putTournaments(items);
        } else if (modelType.getCanonicalName() == TournamentUser.class.getCanonicalName()) {
            putTournamentUsers(items);
        } else if (modelType.getCanonicalName() == Player.class.getCanonicalName()) {
            putPlayers(items);
        } else if (modelType.getCanonicalName() == MatchUserPoints.class.getCanonicalName()) {
            putUserPoints(items);
        } else if (modelType.getCanonicalName() == MatchPlayerScore.class.getCanonicalName()) {
            putMatchPlayerScores(items);
        } else if (modelType.getCanonicalName() == MatchPlayerSelection.class.getCanonicalName()) {
            putSelections(items);
        } else if (modelType.getCanonicalName() == NewsPost.class.getCanonicalName()) {
            putNewsPosts(items);
        } else if (modelType.getCanonicalName() == Innings.class.getCanonicalName()) {
            putInnings(items);
        } else if (modelType.getCanonicalName() == User.class.getCanonicalName()) {
            putUsers(items);
        }
    }
}
