/*
 * Fetches the hall of fame for this game from the server and splits the reply into name, cash and
 * rank lists. getHallOfFame adds the GAME_ID resource to the request and passes the reply text to
 * parseHallOfGameDetails. That method fills instance fields, which the next fetch replaces.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.Helper;

import java.util.ArrayList;

public class HallOfFameManager extends HttpManager{

        private static HallOfFameManager INSTANCE = new HallOfFameManager();
    ArrayList<String> alName;
    ArrayList<String> alCash;
    ArrayList<String> alRank;

    private HallOfFameManager(){
        super();
    }

    public static HallOfFameManager getInstance(){ return INSTANCE; }

    public ArraysData getHallOfFame(){
        return parseHallOfGameDetails(call("http://tycoon-api.example/Mining-Tycoon/API/v1/gethalloffame.php?gid=" + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID) + ""));

    }

    private ArraysData parseHallOfGameDetails(String xmlString) {

        alName = new ArrayList<>();
        alCash = new ArrayList<>();
        alRank = new ArrayList<>();
        alName = Helper.matchPattern("<name>(.*?)</name>",xmlString);
        alCash = Helper.matchPattern("<cash>(.*?)</cash>",xmlString);
        alRank = Helper.matchPattern("<rank>(.*?)</rank>",xmlString);
        // ArraysData gets the names, then the cash list, then the rank list in all six remaining
        // slots. Values match up by index only when each entry has all three tags.
        return new ArraysData(alName, alCash, alRank, alRank, alRank, alRank, alRank,alRank);
    }

}
