package com.renvemex.iplfantasy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import com.renvemex.iplfantasy.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainPageWithItsThreeTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Tournaments", bar.getTabAt(0).getText());
        assertEquals("Matches", bar.getTabAt(1).getText());
        assertEquals("News", bar.getTabAt(2).getText());
    }
}
