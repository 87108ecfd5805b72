/*
 * Feeds one reply that holds several lists to ResponseParser. It checks that each recognised list
 * goes into ModelCache, that the list of the asked type is returned, and that elements which are
 * not proper objects are skipped. parseObject reads the singular key, and a parsed Dashboard
 * becomes ModelCache.home.
 */
package com.renvemex.iplfantasy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renvemex.iplfantasy.AppTestCase;
import com.renvemex.iplfantasy.model.Dashboard;
import com.renvemex.iplfantasy.model.Match;
import com.renvemex.iplfantasy.model.ModelCache;
import com.renvemex.iplfantasy.model.Tournament;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class ResponseParserTest extends AppTestCase {

    @Test
    public void everyListIsCachedTheAskedOneReturnedAndABadElementSkipped() throws Exception {
        // Among the tournaments, {"id": "x"} has a non-numeric id and 3 is not an object, and
        // "users" is given as an object rather than a list.
        JSONObject reply = new JSONObject("{\"tournaments\": [{\"id\": 1, \"name\": \"A\"}, {\"id\": \"x\"}, 3,"
                + " {\"id\": 2, \"name\": \"B\"}], \"news_posts\": [{\"id\": 7}], \"users\": {\"id\": 4},"
                + " \"tournament\": {\"id\": 2, \"name\": \"B\"}}");
        ModelCache cache = ModelCache.getInstance();
        List<Tournament> tournaments = ResponseParser.parseLists(reply, Tournament.class);
        // Of the four entries, only ids 1 and 2 survive.
        assertEquals(2, tournaments.size());
        assertEquals("A", tournaments.get(0).name);
        assertEquals("B", tournaments.get(1).name);
        // The returned object is the very instance stored in the cache, not a copy.
        assertSame(tournaments.get(1), cache.tournaments.get(2L));
        assertEquals(7, cache.newsPosts.get(7L).id);
        // Because "users" is an object here, nothing is cached as users.
        assertEquals(0, cache.users.size());
        // A reply without a list for the asked type gives null, not an empty list.
        assertNull(ResponseParser.parseLists(reply, Match.class));

        assertEquals("B", ResponseParser.parseObject(reply, Tournament.class).name);
        assertNull(ResponseParser.parseObject(reply, Match.class));
        Dashboard home = ResponseParser.parseObject(new JSONObject("{\"main_page\": {\"id\": 1}, \"user\": {\"id\": 4},"
                + " \"tournament\": {\"id\": 2}, \"scheduled_match\": {\"id\": 3}}"), Dashboard.class);
        assertSame(home, cache.home);
    }
}
