/*
 * Fetches the list of other games from the server, sending this app's GAME_ID string as gid, and
 * turns the tagged response into an ArraysData of seven value lists.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.Helper;

import java.util.ArrayList;

public class MoreGamesManager extends HttpManager {

    private static MoreGamesManager INSTANCE = new MoreGamesManager();

    public static MoreGamesManager getInstance() {
        return INSTANCE;
    }

    private MoreGamesManager() {
        super();
    }

    /**
     * Each call rebuilds all seven list fields, replacing the lists from the previous call.
     */
    public ArraysData getMoreGames() {
        return parseMoreGamesDetails(call("http://games.example/Mining-Tycoon/API/v1/get_all_games.php?gid=" + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID)));
    }

    /**
     * The numbers give each list's position among the ArraysData constructor arguments.
     */
    ArrayList<String>
            alPackageName,// 1
            alGameName,// 2
            alGID,// 3
            alReward,// 4
            alColor,// 5
            alImage,// 6
            alDesc;// 7

    private ArraysData parseMoreGamesDetails(String response) {

        alPackageName = new ArrayList<>();
        alGameName = new ArrayList<>();
        alGID = new ArrayList<>();
        alReward = new ArrayList<>();
        alColor = new ArrayList<>();
        alImage = new ArrayList<>();
        alDesc = new ArrayList<>();

        // Each non-greedy pattern stops at the first closing tag after its opening tag; index i of
        // the lists refers to one game only if every entry carries all seven tags.
        alPackageName = Helper.matchPattern("<PN>(.*?)</PN>", response);
        alGameName = Helper.matchPattern("<GN>(.*?)</GN>", response);
        alGID = Helper.matchPattern("<GID>(.*?)</GID>", response);
        alReward = Helper.matchPattern("<RC>(.*?)</RC>", response);
        alColor = Helper.matchPattern("<CL>(.*?)</CL>", response);
        alImage = Helper.matchPattern("<IU>(.*?)</IU>", response);
        alDesc = Helper.matchPattern("<DESC>(.*?)</DESC>", response);

        return new ArraysData(alPackageName, alGameName, alGID, alReward, alColor, alImage,alDesc, alDesc);// alDesc also fills the eighth argument of the constructor.

    }
}
