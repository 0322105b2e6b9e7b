/*
 * Tracks the player's chip balance by reading and writing the "User Chips" preference on each call
 * instead of caching it. Credits return the new balance; debits return the remaining balance or
 * -1.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;

public class ChipsManager  {

    private static SharedPrefService sharedPrefService = SharedPrefService.getInstance();
    private static ChipsManager ourInstance = new ChipsManager();

    public static ChipsManager getInstance() {
        return ourInstance;
    }

    private ChipsManager() {

    }


    public long creditChips(long amount) {
        long availableAmount = getChips();
             availableAmount += amount;
            sharedPrefService.setLong("User Chips",availableAmount);

        return availableAmount;
    }


    public long debitChips(long amount) {
        // With 20 chips, debiting 25 yields -5, so nothing is stored and -1 is returned; debiting
        // exactly 20 stores and returns 0.
        long remainingAmount = getChips() - amount;

        if (remainingAmount >= 0)
            sharedPrefService.setLong("User Chips", remainingAmount);
        else
            remainingAmount = -1;

        return remainingAmount;
    }

    public long getChips() {
        return sharedPrefService.getLong("User Chips");
    }

    /**
     * Package-private, so only classes in this package can overwrite the balance directly.
     */
    void setChips(long amount) {
        sharedPrefService.setLong("User Chips",amount);
    }
}
