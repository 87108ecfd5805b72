/*
 * Small helpers for cricket overs text and for lists of long ids read from JSON arrays.
 */
package com.renvemex.iplfantasy.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DataUtils {

    public static String formatOvers(int balls) {
        // Six balls make an over, so 14 balls gives "2.2".
        return (balls / 6) + "." + (balls % 6);
    }

    public static List<Long> parseLongArray(JSONArray array) {
        List<Long> list = new ArrayList<Long>();
        // A null array yields an empty list, never null.
        if (array != null) {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                try {
                    // Each element goes through its string form, so both 5 and "5" become 5L.
                    list.add(Long.valueOf(String.valueOf(array.get(i))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return list;
        } else {
            return list;
        }
    }

    public static boolean containsId(List<Long> idList, long id) {
        for (Long listedId : idList) {
            // The stored Long is unboxed here, so ids are compared by value.
            if (listedId == id) {
                return true;
            }
        }
        return false;
    }
}
