/*
 * One instance, shared across the whole process, wraps the default SharedPreferences to hold login
 * identity and salary settings. getInstance creates it lazily under a lock, so callers on any
 * thread receive the same object.
 */
package com.renvemex.iplfantasy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPreferences {

    Context context;
    static UserPreferences instance;
    static final Object lock = new Object();
    private final SharedPreferences prefs;

    private UserPreferences(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static UserPreferences getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // The application context is stored, so an activity passed in is not retained by
                // the long-lived singleton.
                instance = new UserPreferences(context.getApplicationContext());
            }
            return instance;
        }
    }

    private void putLong(String key, long value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        // apply updates memory at once and writes to disk in the background, so a following read
        // already sees the new value.
        editor.apply();
    }

    private void putString(String key, String value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getAuthToken() {
        return prefs.getString("AUTH_TOKEN", null);
    }

    public void setUserId(long id) {
        putLong("USER_ID", id);
    }

    public void setFbId(String id) {
        putString("FB_ID", id);
    }

    public void setAuthToken(String token) {
        putString("AUTH_TOKEN", token);
    }

    public boolean isLoggedIn() {
        // The user id defaults to 0, so nobody counts as logged in until saveLoginData stores a
        // positive id; a stored 0 or negative id also reads as logged out.
        return getUserId() > 0;
    }

    public String getUserName() {
        return prefs.getString("USER_NAME", null);
    }

    public void setUserName(String userName) {
        putString("USER_NAME", userName);
    }

    public long getUserId() {
        return prefs.getLong("USER_ID", 0);
    }

    public void setGplusId(String gplusId) {
        putString("GPLUS_ID", gplusId);
    }

    public long getSalaryLimit() {
        // Stored as an int and widened to long, with 120000 when unset.
        return prefs.getInt("SALARY_LIMIT", 120000);
    }

    public int getSalaryCurrency() {
        return prefs.getInt("SALARY_CURRENCY", 1);
    }

    public boolean isRupees() {
        // The currency defaults to 1, so prices show in rupees unless another code has been
        // stored.
        return getSalaryCurrency() == 1;
    }
}
