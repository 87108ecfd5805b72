/*
 * Feeds FantasyListAdapter five matches in shuffled order and checks the flat row list it builds.
 * There is one MatchSection header per non-empty section, in section-type order, each followed by
 * its matches. Only match rows are enabled, and their ids are the match ids. Later calls check
 * that each list is rebuilt from scratch.
 */
package com.renvemex.iplfantasy.adapter;

import static com.renvemex.iplfantasy.model.MatchTest.match;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.model.Match;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FantasyListAdapterTest extends AppTestCase {

    @Test
    public void eachNonEmptySectionHasAHeaderWithItsCountThenItsMatches() {
        long now = System.currentTimeMillis();
        // The second argument decides the section, as the expected rows show: -1 lands in type 1,
        // -3 in type 2, 3 in type 3 and 0 in type 4.
        Match live = match(11, -1, now - 1000), open = match(12, -3, now + 1000), done = match(13, 3, now - 9000);
        // The input puts later before next, yet the expected rows put next first within type 4.
        Match next = match(14, 0, now + 5000), later = match(15, 0, now + 9000);
        FantasyListAdapter adapter = new FantasyListAdapter(RuntimeEnvironment.getApplication());
        adapter.setMatches(Arrays.asList(later, done, next, open, live));
        // Headers as "type/count".
        Object[] rows = {"1/1", live, "2/1", open, "3/1", done, "4/2", next, later};
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MatchSection) {
                assertEquals(rows[i], ((MatchSection) item).sectionType + "/" + ((MatchSection) item).count);
            } else {
                assertSame(rows[i], item);
                assertEquals(((Match) item).id, adapter.getItemId(i));
            }
            // Headers are not clickable; every match row is.
            assertEquals(item instanceof Match, adapter.isEnabled(i));
        }

        // Empty sections are dropped, and nothing carries over from the last list.
        adapter.setMatches(Arrays.asList(next, done));
        // Types 3 and 4, each one header plus one match; types 1 and 2 have no header at all.
        assertEquals(4, adapter.getCount());
        assertEquals(3, ((MatchSection) adapter.getItem(0)).sectionType);
        assertEquals(1, ((MatchSection) adapter.getItem(2)).count);
        assertSame(next, adapter.getItem(3));
        adapter.setMatches(Collections.<Match>emptyList());
        assertEquals(0, adapter.getCount());
    }
}
