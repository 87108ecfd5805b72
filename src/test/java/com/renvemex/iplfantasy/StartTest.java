/*
 * Checks that a launcher intent opens the main page with exactly three action-bar tabs, labelled
 * Tournaments, Matches and News, in that order.
 */
package com.renvemex.iplfantasy;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.ActionBar;

import com.renvemex.iplfantasy.activities.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensTheMainPageWithItsThreeTabs() {
        // No wait for replies: the tab labels exist as soon as launch returns.
        MainActivity activity = launch();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Tournaments", bar.getTabAt(0).getText());
        assertEquals("Matches", bar.getTabAt(1).getText());
        assertEquals("News", bar.getTabAt(2).getText());
    }
}
