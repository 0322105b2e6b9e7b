/*
 * Keeps the game's list of valuables, reading them from the local database through databaseManager
 * and falling back to the game server when the stored list is null or empty. Server replies are
 * tagged text; tag patterns pull out each field, and the results are turned into Valuable objects
 * with full image URLs. The list queries filter loaded records by their researched and explored
 * flags. The remaining methods pass single-record reads and flag updates straight to the DAO. One
 * eagerly built instance is shared through getInstance.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.models.Valuable;

import java.util.ArrayList;

public class ValuableManager extends HttpManager {

    /**
     * Built when the class is loaded, so the constructor takes the database handle from the
     * application context at that moment.
     */
    private static ValuableManager INSTANCE = new ValuableManager();

    private DatabaseManager databaseManager;

    private ValuableManager() {
        this.databaseManager = DatabaseManager.getDatabase(OilTycoonApplication.getAppContext());
    }

    public static ValuableManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the valuables that are researched but not yet explored, in the order they were
     * loaded. If the local table gives null or no rows, the full server list is filtered instead.
     */
    public ArrayList<Valuable> getUnExploredValuables() {
        ArrayList<Valuable> valuables = new ArrayList<>();

        /* check in local database */
        ArrayList<Valuable> localValuables = (ArrayList<Valuable>) databaseManager.getDao().loadAllValuables();

        /* if local database is empty, get from server */
        if (localValuables == null || localValuables.isEmpty()) {
            localValuables = getValuables();
        }

        for (Valuable v : localValuables) {
            if (v.isResearched() && !v.isExplored()) {
                valuables.add(v);
            }
        }

        return valuables;
    }

    /**
     * Returns every valuable not yet researched. When the local result is null or empty, it
     * fetches the server list and inserts it, so later calls read from the database. For example,
     * a first run with an empty table makes one server call and stores the records. It then
     * returns all of them, since parsed records start unresearched.
     */
    public ArrayList<Valuable> getUnResearchedValuables() {
        ArrayList<Valuable> valuables = new ArrayList<>();

        /* check in local database */
        ArrayList<Valuable> localValuables = (ArrayList<Valuable>) databaseManager.getDao().loadAllValuables();

        /* if local database is empty, get from server */
        if (localValuables == null || localValuables.isEmpty()) {
            localValuables = getValuables();
            databaseManager.getDao().insertValuables(localValuables);
        }

        for (Valuable v : localValuables) {
            if (!v.isResearched()) {
                valuables.add(v);
            }
        }

        return valuables;
    }

    /**
     * Fetches every valuable for this game's id with prid 0 and parses the reply. A reply with no
     * PRID tags gives an empty list.
     */
    private ArrayList<Valuable> getValuables() {
        ArrayList<Valuable> valuables;

        String responseString = call(
                "http://game-server.example/Mining-Tycoon/API/v1/valuables.php?prid=0&gid="
                        + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID)
        );

        valuables = parseValuables(responseString);

        return valuables;
    }

    public Valuable getValuableFromServer(int id) {
        String responseString = call(
                "http://game-server.example/Mining-Tycoon/API/v1/valuables.php?prid=" + id + "&gid="
                        + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID)
        );

        // Returns null when the server replies with no record.
        return parseValuable(responseString);
    }

    /**
     * Builds one Valuable from the first match of each tag. Only the PRID tag is checked first, so
     * a reply with a PRID but a missing other tag fails at get(0). A non-numeric cost, duration or
     * constant makes Integer.parseInt throw NumberFormatException.
     */
    private Valuable parseValuable(String responseString) {
        Valuable v = null;
        if (!Helper.matchPattern("<PRID>(.*?)</PRID>", responseString).isEmpty()) {
            String idString = Helper.matchPattern("<PRID>(.*?)</PRID>", responseString).get(0);
            String name = Helper.matchPattern("<NAME>(.*?)</NAME>", responseString).get(0);
            String priceString = Helper.matchPattern("<COST>(.*?)</COST>", responseString).get(0);
            String durationString = Helper.matchPattern("<DURATION>(.*?)</DURATION>", responseString).get(0);
            String constantString = Helper.matchPattern("<CONSTANT>(.*?)</CONSTANT>", responseString).get(0);
            String imageUrl = Helper.matchPattern("<IMAGE>(.*?)</IMAGE>", responseString).get(0);

            // The IMAGE tag holds a name inside the server's image folder, so the base path is
            // prepended.
            v = new Valuable(
                    Integer.parseInt(idString),
                    name,
                    Integer.parseInt(priceString),
                    Integer.parseInt(durationString),
                    Integer.parseInt(constantString),
                    "http://game-server.example/Mining-Tycoon/IMAGES/" + imageUrl
            );
        }
        return v;
    }

    /**
     * Treats the match lists as parallel columns: record i is built from match i of each tag. For
     * a reply with two PRID blocks, i runs 0 and 1, and each Valuable takes the name, cost,
     * duration, constant and image at the same position. A tag list shorter than the id list
     * throws IndexOutOfBoundsException.
     */
    private ArrayList<Valuable> parseValuables(String responseString) {
        ArrayList<Valuable> valuables = new ArrayList<>();

        ArrayList<String> idStrings = Helper.matchPattern("<PRID>(.*?)</PRID>", responseString);
        ArrayList<String> names = Helper.matchPattern("<NAME>(.*?)</NAME>", responseString);
        ArrayList<String> priceStrings = Helper.matchPattern("<COST>(.*?)</COST>", responseString);
        ArrayList<String> durationStrings = Helper.matchPattern("<DURATION>(.*?)</DURATION>", responseString);
        ArrayList<String> constantStrings = Helper.matchPattern("<CONSTANT>(.*?)</CONSTANT>", responseString);
        ArrayList<String> imageUrls = Helper.matchPattern("<IMAGE>(.*?)</IMAGE>", responseString);

        if (idStrings != null && !idStrings.isEmpty()) {
            for (int i = 0; i < idStrings.size(); ++i) {
                valuables.add(new Valuable(
                        Integer.parseInt(idStrings.get(i)),
                        names.get(i),
                        Integer.parseInt(priceStrings.get(i)),
                        Integer.parseInt(durationStrings.get(i)),
                        Integer.parseInt(constantStrings.get(i)),
                        "http://game-server.example/Mining-Tycoon/IMAGES/" + imageUrls.get(i)
                ));
            }
        }

        return valuables;
    }

    /**
     * Stores v's current researched flag under its id, so set the flag on v before calling. No
     * other field of v is written.
     */
    public void researchValuable(Valuable v) {
        databaseManager.getDao().setResearched(v.getId(), v.isResearched());
    }

    /**
     * Works like researchValuable but for the explored flag, which must be set on v first.
     */
    public void exploreValuable(Valuable v) {
        databaseManager.getDao().setExplored(v.getId(), v.isExplored());
    }

    public Valuable getValuable(int valuableId) {
        return databaseManager.getDao().getValuable(valuableId);
    }

    public Valuable getHighestResearchedValuable() {
        return databaseManager.getDao().getHighestResearchedValuable();
    }

    public Valuable getHighestExploredValuable() {
        return databaseManager.getDao().getHighestExploredValuable();
    }

    /**
     * Calls the server even when rows already exist and hands the whole list to insertValuables.
     * What happens to existing ids is decided by that DAO method.
     */
    public void getAndSaveAllValuablesFromServer() {
        ArrayList<Valuable> valuables = getValuables();
        databaseManager.getDao().insertValuables(valuables);
    }

    /**
     * The rows this bulk update touches are chosen by the DAO's setResearchedTill query, and the
     * same holds for setExploredTill below.
     */
    public void setResearchedTill(int id) {
        databaseManager.getDao().setResearchedTill(id);
    }

    public void setExploredTill(int id) {
        databaseManager.getDao().setExploredTill(id);
    }
}
