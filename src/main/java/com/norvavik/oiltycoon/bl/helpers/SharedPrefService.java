/*
 * Wraps one private preferences file in a lazily created singleton. Reads fall back to 0, false or
 * null for a missing key, and each write commits on its own. BigInteger has no preference type, so
 * it is written as a decimal string and parsed back on read.
 */
package com.norvavik.oiltycoon.bl.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvavik.oiltycoon.OilTycoonApplication;

import java.math.BigInteger;

/**
 * The one store of the game's state, in the preferences file the application migrates. A key never
 * written reads as 0, false, null or zero; a BigInteger is kept as its decimal string.
 */
public class SharedPrefService {

    private static SharedPrefService instance;
    private SharedPreferences preferences;

    private SharedPrefService() {
        preferences = OilTycoonApplication.getAppContext().getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance. The
     * first call needs the application context to exist already, because the constructor reads the
     * preferences file through it.
     */
    public static synchronized SharedPrefService getInstance() {
        if (instance == null)
            instance = new SharedPrefService();
        return instance;
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        // apply() updates the in-memory copy at once and saves to disk in the background, so a
        // getInt right after this call sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as "0", which gives BigInteger.ZERO. A stored string that is not a
     * decimal number makes the constructor throw NumberFormatException.
     */
    public BigInteger getBigInteger(String key) {
        return new BigInteger(preferences.getString(key, "0"));
    }

    public void setBigInteger(String key, BigInteger value) {
        preferences.edit().putString(key, value.toString()).apply();
    }
}
