/*
 * Orders Player objects by totalPoints from highest to lowest, breaking ties by sortOrder, also
 * highest first.
 */
package com.renvemex.iplfantasy.screens;

import com.renvemex.iplfantasy.model.Player;

import java.util.Comparator;

class PlayerScoreComparator implements Comparator {
    final FriendCompareScreen screen;

    PlayerScoreComparator(FriendCompareScreen screen) {
        this.screen = screen;
    }


    public int compareScores(Player p1, Player p2) {
        //This sorts the scores in descending order
        int result = p2.totalPoints - p1.totalPoints;
        // Example: two players on 40 points with sortOrder 3 and 5 give 5 - 3 = 2, so the
        // sortOrder 5 player comes first.
        if (result == 0) {
            return (int) (p2.sortOrder - p1.sortOrder);
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareScores((Player) lhs, (Player) rhs);
    }
}
