/*
 * Tests SelectionRules by building a team that passes every check and then pushing one value at a
 * time just past its edge and back. The passing team has 11 players, a salary of 120000, seven
 * players counted under 13 and one under 14, and 13 and 14 as captain and vice captain. Because
 * each change is undone before the next one, every failed assertion points at a single rule.
 */
package com.renvemex.iplfantasy.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.util.UserPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelectionRulesTest extends AppTestCase {

    @Test
    public void eachRuleHoldsUpToItsEdge() {
        SelectionRules rules = new SelectionRules(UserPreferences.getInstance(RuntimeEnvironment.getApplication()));
        rules.count = 11;
        rules.totalSalary = 120000;
        // Seven under one team still passes; the eighth, added further down, makes
        // hasNoOverLimitPlayers fail.
        for (int i = 0; i < 7; i++) {
            rules.incrementPlayerCount(13);
        }
        rules.incrementPlayerCount(14);
        rules.captainId = 13;
        rules.viceCaptainId = 14;
        assertTrue(rules.meetsCriteria());

        // Ten and twelve both fail, so only exactly 11 is accepted.
        rules.count = 10;
        assertFalse(rules.hasElevenPlayers());
        rules.count = 12;
        assertFalse(rules.meetsCriteria());
        rules.count = 11;

        // 120000 passes and 120001 fails, so the budget limit is inclusive.
        rules.totalSalary = 120001;
        assertFalse(rules.isWithinBudget());
        assertFalse(rules.meetsCriteria());
        rules.totalSalary = 120000;

        rules.incrementPlayerCount(13);
        assertFalse(rules.hasNoOverLimitPlayers());
        assertFalse(rules.meetsCriteria());
        // Taking the eighth player out brings the count back to seven and the rule passes again.
        rules.decrementPlayerCount(13);
        assertTrue(rules.hasNoOverLimitPlayers());
        // A team count never goes below zero.
        rules.decrementPlayerCount(15);
        rules.incrementPlayerCount(15);
        // If the decrement had gone to -1, this increment would have left 0 instead of 1.
        assertEquals(1, rules.getPlayerCount(15));

        // A vice captain equal to the captain fails, and so does a vice captain of 0.
        rules.viceCaptainId = 13;
        assertFalse(rules.hasValidCaptains());
        rules.viceCaptainId = 0;
        assertFalse(rules.hasValidCaptains());
        rules.viceCaptainId = 14;
        // A captain of 0 also fails the whole selection.
        rules.captainId = 0;
        assertFalse(rules.meetsCriteria());
    }
}
