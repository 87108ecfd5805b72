/*
 * Represents a scheduled match parsed from JSON: its teams, venue text, score and status text,
 * fantasy rank and points, and id lists of related entities. Integer status codes drive ordering.
 * compareTo puts status -1 first, then -3 (open for selection), then the rest by start time, with
 * compareStartTime choosing the direction. isOpen combines a fixed status list with the device
 * clock, so its answer, and therefore the sort order, can change as start times pass.
 */
package com.renvemex.iplfantasy.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvemex.iplfantasy.util.DataUtils;
import com.renvemex.iplfantasy.util.DateFormatter;

public class Match extends BaseEntity {
    public long tournament, startTime, htId, atId;
    public String place, matchName, link;

    public String htName, atName, htImage, atImage, scoreText, statusText, breakText;
    public int matchStatus, matchType;

    /**
     * Ids of related entities, which can be resolved through ModelCache.filterByIds. Each list
     * stays null until its key is parsed.
     */
    public List<Long> newsPosts, matchUserPoints, matchPlayerScores, teamScores, playerInningsScores;

    /**
     * Fantasy rank and points for this match, filled only when the JSON carries them.
     */
    public int rank, points;
    public long matchPlayerSelection;

    /**
     * With descending false the order is ascending by start time; with true it is descending.
     * Equal times return 0 either way.
     */
    private static int compareStartTime(long startTime1, long startTime2, boolean descending) {
        // Example: 100 against 200 returns -1 when ascending and 1 when descending.
        if (!descending) {
            if (startTime1 > startTime2)
                return 1;
            if (startTime1 < startTime2)
                return -1;
            else
                return 0;
        } else {
            if (startTime1 < startTime2)
                return 1;
            if (startTime1 > startTime2)
                return -1;
            else
                return 0;
        }
    }

    /**
     * getTitle delegates here with the match's own name and start time. A null matchName prints as
     * "null".
     */
    public static String getTitleWithTime(String matchName, long startTime, Context context) {
        return matchName + " at " + DateFormatter.formatDateTime(startTime, context, false);
    }

    /**
     * A new list is built on every call, so callers may change it freely; isOpen calls this on
     * each check. It holds the completed statuses plus -1.
     */
    public static List<Integer> getOpenStatuses() {
        List<Integer> openStatuses = new ArrayList<Integer>();
        openStatuses.add(2);
        openStatuses.add(3);
        openStatuses.add(-1);
        openStatuses.add(1);
        openStatuses.add(4);
        return openStatuses;
    }

    /**
     * @return the match status codes of completed matches
     */
    public static List<Integer> getCompletedStatuses() {
        // A new list is built on every call. It differs from getOpenStatuses only by leaving out
        // -1.
        List<Integer> completedStatuses = new ArrayList<Integer>();
        completedStatuses.add(2);
        completedStatuses.add(3);
        completedStatuses.add(1);
        completedStatuses.add(4);
        return completedStatuses;
    }

    /**
     * Ordering rules: status -1 sorts before all others, and among -1 the later start comes first.
     * Next come matches open for selection (-3), earliest start first. The rest put later starts
     * first when both are open, otherwise earlier starts first. For two -1 matches starting at 100 and 200,
     * the one at 200 sorts first. The class does not implement Comparable, so callers must invoke
     * this explicitly.
     */
    public int compareTo(Match another) {
        // The -1 checks come first, so a -1 match outranks even a -3 match.
        if (this.matchStatus == another.matchStatus && this.matchStatus == -1) {
            return compareStartTime(this.startTime, another.startTime, true);
        } else if (this.matchStatus == -1)
            return -1;
        else if (another.matchStatus == -1)
            return 1;
        else if (this.matchStatus == another.matchStatus && this.matchStatus == -3) {
            return compareStartTime(this.startTime, another.startTime, false);
        } else if (this.isOpenForSelection())
            return -1;
        else if (another.isOpenForSelection())
            return 1;
        else {
            // isOpen turns true once the start time passes. Two upcoming matches with status 0
            // therefore sort earliest first, but once both have started they sort latest first.
            if (this.isOpen() && another.isOpen())
                return compareStartTime(this.startTime, another.startTime, true);
            else
                return compareStartTime(this.startTime, another.startTime, false);
        }
    }

    public String getTitle(Context context) {
        return getTitleWithTime(this.matchName, this.startTime, context);
    }

    @Override
    public void parseJson(JSONObject jObj) throws JSONException {
        if (!jObj.isNull("id")) {
            this.id = jObj.getLong("id");
        }
        if (!jObj.isNull("place")) {
            this.place = jObj.getString("place");
        }
        if (!jObj.isNull("matchName")) {
            this.matchName = jObj.getString("matchName");
        }
        if (!jObj.isNull("link")) {
            this.link = jObj.getString("link");
        }
        if (!jObj.isNull("startTime")) {
            this.startTime = jObj.getLong("startTime");
        }
        if (!jObj.isNull("tournament")) {
            this.tournament = jObj.getLong("tournament");
        }
        if (!jObj.isNull("htId")) {
            this.htId = jObj.getLong("htId");
        }
        if (!jObj.isNull("atId")) {
            this.atId = jObj.getLong("atId");
        }
        if (!jObj.isNull("matchStatus")) {
            this.matchStatus = jObj.getInt("matchStatus");
        }
        if (!jObj.isNull("htName")) {
            this.htName = jObj.getString("htName");
        }
        if (!jObj.isNull("atName")) {
            this.atName = jObj.getString("atName");
        }
        if (!jObj.isNull("htImage")) {
            this.htImage = jObj.getString("htImage");
        }
        if (!jObj.isNull("atImage")) {
            this.atImage = jObj.getString("atImage");
        }
        if (!jObj.isNull("statusText")) {
            this.statusText = jObj.getString("statusText");
        }
        if (!jObj.isNull("scoreText")) {
            this.scoreText = jObj.getString("scoreText");
        }
        if (!jObj.isNull("breakText")) {
            this.breakText = jObj.getString("breakText");
        }
        if (!jObj.isNull("matchType")) {
            this.matchType = jObj.getInt("matchType");
        }
        // The matchPlayerSelectionId key is used only when matchPlayerSelection is absent or null.
        if (!jObj.isNull("matchPlayerSelection")) {
            this.matchPlayerSelection = jObj.getLong("matchPlayerSelection");
        } else if (!jObj.isNull("matchPlayerSelectionId")) {
            this.matchPlayerSelection = jObj.getLong("matchPlayerSelectionId");
        }
        if (!jObj.isNull("rank")) {
            this.rank = jObj.getInt("rank");
        }
        if (!jObj.isNull("points")) {
            this.points = jObj.getInt("points");
        }
        if (!jObj.isNull("newsPosts")) {
            this.newsPosts = DataUtils.parseLongArray(jObj.getJSONArray("newsPosts"));
        }
        if (!jObj.isNull("matchPlayerScores")) {
            this.matchPlayerScores = DataUtils.parseLongArray(jObj.getJSONArray("matchPlayerScores"));
        }
        if (!jObj.isNull("teamScores")) {
            this.teamScores = DataUtils.parseLongArray(jObj.getJSONArray("teamScores"));
        }
        if (!jObj.isNull("playerInningsScores")) {
            this.playerInningsScores = DataUtils.parseLongArray(jObj.getJSONArray("playerInningsScores"));
        }
        if (!jObj.isNull("matchUserPoints")) {
            this.matchUserPoints = DataUtils.parseLongArray(jObj.getJSONArray("matchUserPoints"));
        }
    }

    /**
     * -3 is the only status treated as open for selection.
     */
    public boolean isOpenForSelection() {
        return this.matchStatus == -3;
    }

    /**
     * Example: a status-0 match starting in an hour is not open; the same match an hour later is.
     */
    public boolean isOpen() {
        return getOpenStatuses().contains(this.matchStatus) || hasStarted();
    }

    public boolean hasStarted() {
        // startTime is compared directly with System.currentTimeMillis, so it must be in epoch
        // milliseconds for this to give the right answer.
        return this.startTime < System.currentTimeMillis();
    }
}
