/*
 * Lets the player hire explorers with gems; the count is stored under "Explorer count" and
 * GemsManager does the charging.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;

public class ExploreTeamManager {

    private static SharedPrefService sharedPrefService = SharedPrefService.getInstance();
    private static GemsManager gemsManager = GemsManager.getInstance();

    private static  ExploreTeamManager ourInstance = new ExploreTeamManager();
    public static ExploreTeamManager getInstance(){return ourInstance;}
    private ExploreTeamManager(){}

    public int getExplorerCount(){
        return sharedPrefService.getInt("Explorer count");
    }

    public long buyExplorer(){
        long value;
        // At most 4 explorers. With 3 explorers and 120 gems, a purchase debits 50, leaving 70,
        // and raises the count to 4; a further call returns -1 without charging. A gem shortfall
        // also returns -1 and leaves the count unchanged.
        if(getExplorerCount()>=4) {
             value = -1;
        }
           else {
            value = gemsManager.debitGems(50);
            if(value!=-1) {
                sharedPrefService.setInt("Explorer count", getExplorerCount() + 1);
            }
            else
                value=-1;
        }
        return value;

    }
}
