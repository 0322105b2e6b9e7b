/*
 * Keeps the gem balance in the "User Gems" preference, which is read and written on each call.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.interfaces.IGemsM;

public class GemsManager implements IGemsM {
    private static GemsManager ourInstance = new GemsManager();

    private GemsManager() {
    }

    public static GemsManager getInstance() {
        return ourInstance;
    }
    public long getGEMS(){
        return sharedPrefService.getLong("User Gems");
    }
    public void setGems(long amount){
        sharedPrefService.setLong("User Gems",amount);
    }

    public long debitGems(long amount){
        // Returns the balance left after the debit, or -1 with nothing stored when the balance
        // would drop below zero, for example 30 gems minus 50.
        long remainingAmount = getGEMS()-amount;
        if(remainingAmount>=0)
            sharedPrefService.setLong("User Gems",remainingAmount);
        else
            remainingAmount=-1;
        return remainingAmount;
    }

    public long creditGems(long amount){
        long val= getGEMS();
        val+=amount;
        sharedPrefService.setLong("User Gems",val);

        // Returns the credited amount, not the new balance: crediting 10 onto 40 stores 50 and
        // returns 10.
        return amount;
    }
}
