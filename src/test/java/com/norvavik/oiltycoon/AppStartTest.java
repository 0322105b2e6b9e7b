package com.norvavik.oiltycoon;

import android.content.Context;

import com.google.gson.Gson;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.CashManager;
import com.norvavik.oiltycoon.bl.models.MileStone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;

import static org.junit.Assert.assertEquals;

/** What OilTycoonApplication.onCreate sets up on a fresh install and on a save from a version that kept longs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** One method: the preference singletons keep the first application's file for the whole JVM. */
    @Test
    public void freshInstallStartsWithChipsFirstMilestoneAndNoCashThenLongSaveIsMigrated() {
        OilTycoonApplication app = (OilTycoonApplication) RuntimeEnvironment.getApplication();
        SharedPrefService prefs = SharedPrefService.getInstance();
        // The expected count is read from the same resource, so the test follows any change to
        // that value.
        assertEquals(Long.parseLong(app.getString(R.string.CHIPS_ON_START)), OilTycoonApplication.getChips());
        // A fresh install stores, as JSON, a first milestone named "No one".
        assertEquals("No one", new Gson().fromJson(prefs.getString(Constants.MILESTONE), MileStone.class).getName());
        assertEquals(BigInteger.ZERO, CashManager.getInstance().getCash());

        // 3000000000 is above the int maximum of 2147483647, so this migration must not pass
        // through an int.
        long cash = 98765432109876L, output = 3000000000L;
        // Written with putLong directly to the preference file, the way the older saves stored
        // these values.
        app.getSharedPreferences(Constants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putLong(Constants.USER_CASH, cash)
                .putLong(Constants.EXCAVATE_TOOL_LEVEL_OUTPUT, output)
                .putLong(Constants.SELL_STORAGE_CAPACITY, 100L)
                .commit();
        // Running onCreate again repeats the startup migration on the same file.
        app.onCreate(); // the next start of the updated app

        // Read back through the instance taken before the restart, so that instance must see the
        // migrated values.
        assertEquals(BigInteger.valueOf(cash), prefs.getBigInteger(Constants.USER_CASH));
        assertEquals(BigInteger.valueOf(output), prefs.getBigInteger(Constants.EXCAVATE_TOOL_LEVEL_OUTPUT));
        assertEquals(BigInteger.valueOf(100), prefs.getBigInteger(Constants.SELL_STORAGE_CAPACITY));
    }
}
