package com.norvavik.oiltycoon;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.masters.MilestoneManager;
import com.savegame.SavesRestoringPortable;

import io.branch.referral.Branch;

import java.math.BigInteger;
import java.util.Map;

public class OilTycoonApplication extends Application
{
    /**
     * Set in the constructor, so getAppContext() returns the instance even before onCreate() runs.
     */
    private static OilTycoonApplication instance;
    private boolean isConnected;
    private SharedPreferences sharedPreferences;
    private Map<String, ?> keys;

    /**
     * Reset on every onCreate() from CHIPS_ON_START via Integer.parseInt. The resource must be a
     * plain int; a value outside int range throws at startup even though the field is long.
     */
    public static long chips;
    public static String OPERATION_ONE;
    public static String OPERATION_TWO;
    public static String SELL;

    public static OilTycoonApplication getAppContext()
    {
        return instance;
    }

    public OilTycoonApplication()
    {
        instance = this;
    }

    public static long getChips()
    {
        return chips;
    }

    public static void setChips(long chips)
    {
        OilTycoonApplication.chips = chips;
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate() runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        SavesRestoringPortable.DoSmth(this);
        super.onCreate();
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, getString(R.string.FLURRY_APP_ID));
        Branch.getAutoInstance(this);
        // instance is this object, assigned in the constructor.
        MobileAds.initialize(instance, getString(R.string.MOBILE_ADS_APP_ID));


        // variable to get chips on create
        chips = Integer.parseInt(getString(R.string.CHIPS_ON_START));

        //string to get levels
        OPERATION_ONE = getString(R.string.operation_one);
        OPERATION_TWO = getString(R.string.operation_two);
        SELL = getString(R.string.sell);

        // get shared preferences, where all settings of the application are stored
        getSharedPreferencesInstance();

        // For a new user, that is when we enter the app for the first time
        setMilestoneIfNeeded();

        // change of data types from long to BigInteger
        migrateDataIfNeeded();

    }

    /**
     * Must run before setMilestoneIfNeeded() and migrateDataIfNeeded(), both of which read keys.
     */
    private void getSharedPreferencesInstance()
    {
        sharedPreferences = getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, MODE_PRIVATE);
        keys = sharedPreferences.getAll(); // All key value pairs in xml file as hashmap

    }

    private void setMilestoneIfNeeded()
    {
        // get() returns null when the key was never written, as on a first launch.
        if (keys.get(Constants.MILESTONE) == null) // no milestone stored yet, so start at the first one
        {
            MilestoneManager.getInstance().setMilestone(0);
        }
    }

    /**
     * Migration is decided by EXCAVATE_TOOL_LEVEL_OUTPUT alone. Once it holds a String, this block
     * never runs again for that file.
     */
    private void migrateDataIfNeeded()
    {
        // If Tool Level Output is of type Long, then data needs to be migrated.
        if (keys.get(Constants.EXCAVATE_TOOL_LEVEL_OUTPUT) != null
                && keys.get(Constants.EXCAVATE_TOOL_LEVEL_OUTPUT).getClass().equals(Long.class))
        {
            String[] bigIntegerKeys = {
                    Constants.EXCAVATE_TOOL_LEVEL_OUTPUT,
                    Constants.EXCAVATE_STORAGE_LEVEL_OUTPUT,
                    Constants.EXCAVATE_INVENTORY,
                    Constants.EXCAVATE_STORAGE_CAPACITY,
                    Constants.MINE_TOOL_LEVEL_OUTPUT,
                    Constants.MINE_STORAGE_LEVEL_OUTPUT,
                    Constants.MINE_INVENTORY,
                    Constants.MINE_STORAGE_CAPACITY,
                    Constants.SELL_TOOL_LEVEL_OUTPUT,
                    Constants.SELL_STORAGE_LEVEL_OUTPUT,
                    Constants.USER_CASH,
                    Constants.SELL_STORAGE_CAPACITY
            };

            for (String key : bigIntegerKeys)
            {
                // get long value by key
                // remove long entry from xml
                // put string

                long longValue = sharedPreferences.getLong(key, 0);
                // A key that is absent becomes "0", for example 0L gives "0" and 1500L gives
                // "1500". getLong throws ClassCastException if a key already holds a non-long
                // value.
                sharedPreferences.edit().remove(key).putString(key, BigInteger.valueOf(longValue).toString()).apply();
            }
        }
    }


    /**
     * The result is cached in isConnected until this is called again.
     */
    public void checkConnectivityStatus()
    {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo(); // Current active network information of device like 3g/2g, wifi or none

        // If active network exist, save status in isConnected else isConnected false
        isConnected = activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Returns false until checkConnectivityStatus() has run at least once.
     */
    public boolean isConnected()
    {
        return isConnected;
    }
}
