/*
 * Holds the running state of a team selection and checks it against four rules: exactly eleven
 * players, a total salary within the user's limit, at most seven players from any one team, and a
 * distinct captain and vice captain. The adapter writes count, totalSalary, the ids and the team
 * counts directly, and meetsCriteria requires all four rules to pass.
 */
package com.renvemex.iplfantasy.adapter;

import com.renvemex.iplfantasy.util.UserPreferences;

import java.util.HashMap;

public class SelectionRules {
    final static int MAX_PLAYERS = 11;
    private final static int MAX_PLAYERS_PER_TEAM = 7;
    int count;
    long totalSalary;
    private final UserPreferences preferences;
    HashMap<Long, Integer> playerTeamCounts;
    long captainId;
    long viceCaptainId;

    public SelectionRules(UserPreferences preferences) {
        count = 0;
        totalSalary = 0;
        this.preferences = preferences;
        playerTeamCounts = new HashMap<Long, Integer>();
        captainId = 0;
        viceCaptainId = 0;
    }

    public void incrementPlayerCount(long teamId) {
        if (playerTeamCounts == null) {
            playerTeamCounts = new HashMap<Long, Integer>();
        }
        playerTeamCounts.put(teamId, getPlayerCount(teamId) + 1);
    }

    public boolean hasValidCaptains() {
        // Id 0 means unset, so a captain and vice captain both set to 12 fail, as does either one
        // left at 0.
        return captainId > 0 && viceCaptainId > 0 && captainId != viceCaptainId;
    }

    public void decrementPlayerCount(long teamId) {
        if (playerTeamCounts == null) {
            playerTeamCounts = new HashMap<Long, Integer>();
        }
        // Keeps a team's count from dropping below 0 when a decrement has no matching increment.
        if (getPlayerCount(teamId) == 0) {
            return;
        }
        playerTeamCounts.put(teamId, getPlayerCount(teamId) - 1);
    }

    public boolean meetsCriteria() {
        return hasElevenPlayers() && isWithinBudget() && hasNoOverLimitPlayers() &&
               hasValidCaptains();
    }

    public int getPlayerCount(long teamId) {
        return playerTeamCounts.get(teamId) != null ? playerTeamCounts.get(teamId) : 0;
    }

    public boolean hasElevenPlayers() {
        return count == MAX_PLAYERS;
    }

    public boolean isWithinBudget() {
        // The limit is inclusive: a total equal to the salary limit passes.
        return totalSalary <= preferences.getSalaryLimit();
    }

    public boolean hasNoOverLimitPlayers() {
        for (int count : playerTeamCounts.values()) {
            // Example: a team holding 7 selected players passes, and an eighth from that team
            // fails the check.
            if (count > MAX_PLAYERS_PER_TEAM) {
                return false;
            }
        }
        return true;
    }
}
