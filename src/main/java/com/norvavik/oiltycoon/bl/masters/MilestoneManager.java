/*
 * Keeps a ladder of twelve milestones, each pairing a title, a cash threshold, a picture and a
 * colour, and tracks which one the user holds. setMileStoneIfReached maps a cash amount to a
 * ladder index on a worker thread and passes a changed milestone to setMilestone, which posts it
 * on the default EventBus and saves it as JSON under the "Milestone" key. The constructor reads
 * that key back, so the held milestone survives restarts. getUserProfilePic works apart from the
 * ladder and picks a picture from a name's first letter.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.google.gson.Gson;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.models.EventBusObject;
import com.norvavik.oiltycoon.bl.models.MileStone;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*This class is used to perform the task of setting and getting the milestones of the user along with the profile pictures*/
public class MilestoneManager {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static MilestoneManager instance;
    /**
     * Thresholds rise strictly from ONE to ELEVEN, and the if-chain in setMileStoneIfReached picks
     * the first step whose threshold the amount is still below. An amount equal to a threshold
     * already counts as reaching it.
     */
    private static final BigInteger BIG_INTEGER_MILESTONE_ONE = new BigInteger("500");
    private static final BigInteger BIG_INTEGER_MILESTONE_TWO = new BigInteger("10000");
    private static final BigInteger BIG_INTEGER_MILESTONE_THREE = new BigInteger("50000");
    private static final BigInteger BIG_INTEGER_MILESTONE_FOUR = new BigInteger("500000");
    private static final BigInteger BIG_INTEGER_MILESTONE_FIVE = new BigInteger("1000000");
    private static final BigInteger BIG_INTEGER_MILESTONE_SIX = new BigInteger("10000000");
    private static final BigInteger BIG_INTEGER_MILESTONE_SEVEN = new BigInteger("100000000");
    private static final BigInteger BIG_INTEGER_MILESTONE_EIGHT = new BigInteger("1000000000");
    private static final BigInteger BIG_INTEGER_MILESTONE_NINE = new BigInteger("10000000000");
    /**
     * TEN is 10^14 and ELEVEN is 10^15, so every amount from 10^10 up to just under 10^14 lands on
     * index 9.
     */
    private static final BigInteger BIG_INTEGER_MILESTONE_TEN = new BigInteger("100000000000000");
    private static final BigInteger BIG_INTEGER_MILESTONE_ELEVEN = new BigInteger("1000000000000000");

    /**
     * A position in this list is the result computed in setMileStoneIfReached and the position
     * taken by setMilestone(int), so entries must stay in threshold order and the count must stay
     * at twelve.
     */
    private static List<MileStone> milestones;

    //holds data in sharedpreference
    private SharedPrefService sharedPrefService;

    //holds the current milestone of our user
    private MileStone currentMileStone;

    static {
        milestones = new ArrayList<MileStone>();

        // Index 0 has a zero threshold and is chosen for any amount below 500, negative ones
        // included.
        milestones.add(new MileStone("No one", BigInteger.ZERO, R.mipmap.toxic, R.color.blue));
        milestones.add(new MileStone("Hotel Waiter", BIG_INTEGER_MILESTONE_ONE, R.mipmap.g1, R.color.blue));
        milestones.add(new MileStone("Super Market Staff", BIG_INTEGER_MILESTONE_TWO, R.mipmap.g2, R.color.green));
        milestones.add(new MileStone("Fire Fighter", BIG_INTEGER_MILESTONE_THREE, R.mipmap.g3, R.color.green));
        milestones.add(new MileStone("Pilot", BIG_INTEGER_MILESTONE_FOUR, R.mipmap.g4, R.color.blue));
        milestones.add(new MileStone("Doctor", BIG_INTEGER_MILESTONE_FIVE, R.mipmap.g5, R.color.blue));
        milestones.add(new MileStone("Boxer", BIG_INTEGER_MILESTONE_SIX, R.mipmap.g6, R.color.green));
        milestones.add(new MileStone("Basket Ball Player", BIG_INTEGER_MILESTONE_SEVEN, R.mipmap.g7, R.color.green));
        milestones.add(new MileStone("The Mad Scientist", BIG_INTEGER_MILESTONE_EIGHT, R.mipmap.g8, R.color.blue));
        milestones.add(new MileStone("Agent Orion", BIG_INTEGER_MILESTONE_NINE, R.mipmap.g9, R.color.blue));
        milestones.add(new MileStone("Hollywood Actor", BIG_INTEGER_MILESTONE_TEN, R.mipmap.g10, R.color.green));
        milestones.add(new MileStone("Mr Cash", BIG_INTEGER_MILESTONE_ELEVEN, R.mipmap.g11, R.color.green));

    }

    /**
     * If the stored JSON yields no object, currentMileStone is null, and setMileStoneIfReached
     * changes nothing until setMilestone is called directly.
     */
    private MilestoneManager() {
        sharedPrefService = SharedPrefService.getInstance();
        //if current milestone is saved in sharedpreference, recreate and assign it
        currentMileStone = new Gson().fromJson(sharedPrefService.getString("Milestone"), MileStone.class);
    }

    public static MilestoneManager getInstance() {
        if (instance == null) {
            instance = new MilestoneManager();
        }
        return instance;
    }

    /**
     * The cast works because the static block fills the field with an ArrayList. Callers get the
     * shared list itself, so any change they make alters the ladder for everyone.
     */
    ArrayList<MileStone> getMilestones() {
        return (ArrayList<MileStone>) milestones;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to 11, unlike setMilestone(int), which ignores
     * such positions.
     */
    MileStone getMileStoneAt(int position) {
        return milestones.get(position);
    }

    /*This method finds the milestone reached by the given amount on a background thread
    and sets it if a current milestone exists and differs from it*/
    void setMileStoneIfReached(final BigInteger amount) {

        // The comparison and any setMilestone call run off the caller's thread, so this method
        // returns before the event is posted or the stored JSON changes.
        new Thread(new Runnable() {
            @Override
            public void run() {

                int result;
                // Example: 750 is not below 500 but is below 10000, so result is 1, "Hotel
                // Waiter"; exactly 10000 skips that branch and gives 2.
                if (amount.compareTo(BIG_INTEGER_MILESTONE_ONE) < 0)
                    result = 0;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_TWO) < 0)
                    result = 1;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_THREE) < 0)
                    result = 2;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_FOUR) < 0)
                    result = 3;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_FIVE) < 0)
                    result = 4;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_SIX) < 0)
                    result = 5;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_SEVEN) < 0)
                    result = 6;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_EIGHT) < 0)
                    result = 7;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_NINE) < 0)
                    result = 8;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_TEN) < 0)
                    result = 9;
                else if (amount.compareTo(BIG_INTEGER_MILESTONE_ELEVEN) < 0)
                    result = 10;
                else
                    result = 11;

                // Any milestone that differs from the held one is set, so a falling amount moves
                // the user down as well as up. A held milestone rebuilt by Gson is a separate
                // object from the list entries, so this check depends on how MileStone defines
                // equals.
                if (currentMileStone != null && !milestones.get(result).equals(currentMileStone)) {
                    setMilestone(milestones.get(result));
                }

            }
        }).start();
    }

    //set milestone for given position in dynamic list of milestones
    public void setMilestone(int position) {

        // Positions outside the list are ignored without effect.
        if (position >= 0 && position < milestones.size())
            setMilestone(milestones.get(position));
    }

    //set milestone and save to sharedpreference as string
    public void setMilestone(MileStone milestone) {
        // The event, tagged "Milestone", carries the new milestone and is posted before
        // currentMileStone and the stored JSON change.
        EventBus.getDefault().post(new EventBusObject("Milestone", milestone));

        // The assignment inside the call updates the field and serializes that same object, so
        // after this line the saved JSON matches currentMileStone.
        sharedPrefService.setString("Milestone", new Gson().toJson((currentMileStone = milestone)));
    }

   /*This method matches the given first character of the user name with static case values
   and returns the matching profile picture*/

    public int getUserProfilePic(char firstLetter) {
        // Stays 0 for characters with no case below, such as digits or spaces, so callers then get
        // 0 rather than a picture id.
        int value = 0;

        // Matching ignores case for A to Z. Letters cycle through g2 to g10 in alphabet order: A
        // to I, then J to S with Q left out, then T to Z ending at g8. Q shares g8 with G. For
        // example 'k' gives g3, as do 'b' and 'u'. g1 and g11 are never returned.
        switch (firstLetter) {
            case 'A':
            case 'a':
                value = R.mipmap.g2;
                break;
            case 'B':
            case 'b':
                value = R.mipmap.g3;
                break;
            case 'C':
            case 'c':
                value = R.mipmap.g4;
                break;
            case 'D':
            case 'd':
                value = R.mipmap.g5;
                break;
            case 'E':
            case 'e':
                value = R.mipmap.g6;
                break;
            case 'F':
            case 'f':
                value = R.mipmap.g7;
                break;
            case 'Q':
            case 'q':
            case 'G':
            case 'g':
                value = R.mipmap.g8;
                break;
            case 'H':
            case 'h':
                value = R.mipmap.g9;
                break;
            case 'I':
            case 'i':
                value = R.mipmap.g10;
                break;
            case 'J':
            case 'j':
                value = R.mipmap.g2;
                break;
            case 'K':
            case 'k':
                value = R.mipmap.g3;
                break;
            case 'L':
            case 'l':
                value = R.mipmap.g4;
                break;
            case 'M':
            case 'm':
                value = R.mipmap.g5;
                break;
            case 'N':
            case 'n':
                value = R.mipmap.g6;
                break;
            case 'O':
            case 'o':
                value = R.mipmap.g7;
                break;
            case 'p':
            case 'P':
                value = R.mipmap.g8;
                break;
            case 'R':
            case 'r':
                value = R.mipmap.g9;
                break;
            case 'S':
            case 's':
                value = R.mipmap.g10;
                break;
            case 'T':
            case 't':
                value = R.mipmap.g2;
                break;
            case 'U':
            case 'u':
                value = R.mipmap.g3;
                break;
            case 'V':
            case 'v':
                value = R.mipmap.g4;
                break;
            case 'W':
            case 'w':
                value = R.mipmap.g5;
                break;
            case 'X':
            case 'x':
                value = R.mipmap.g6;
                break;
            case 'Y':
            case 'y':
                value = R.mipmap.g7;
                break;
            case 'Z':
            case 'z':
                value = R.mipmap.g8;
                break;
        }
        return value;
    }
}
