package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.R;

import java.math.BigInteger;

/*This Manager class is used to set the user profile picture of the user in the hall of fame
* The picture is chosen based on the cash accumulated by the user*/

public class MilestoneManagerHallOfFame {

    //Constants holding the cash needed for each milestone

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
     * This step jumps four orders of magnitude, from 10^10 to 10^14, unlike the others.
     */
    private static final BigInteger BIG_INTEGER_MILESTONE_TEN = new BigInteger("100000000000000");
    private static final BigInteger BIG_INTEGER_MILESTONE_ELEVEN = new BigInteger("1000000000000000");


    /*This method compares the cash of the user with the milestone values
    and returns the picture of the highest milestone reached*/
    public int getUserProfilePic(BigInteger cash) {
        // A null cash throws NullPointerException on the first comparison.
        int value;

        // Same thresholds as MilestoneManager; a cash of 500 gives g1 and anything under 500 gives
        // toxic.
        if (cash.compareTo(BIG_INTEGER_MILESTONE_ONE) < 0) {
            value = R.mipmap.toxic;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_TWO) < 0) {
            value = R.mipmap.g1;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_THREE) < 0) {
            value = R.mipmap.g2;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_FOUR) < 0) {
            value = R.mipmap.g3;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_FIVE) < 0) {
            value = R.mipmap.g4;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_SIX) < 0) {
            value = R.mipmap.g5;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_SEVEN) < 0) {
            value = R.mipmap.g6;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_EIGHT) < 0) {
            value = R.mipmap.g7;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_NINE) < 0) {
            value = R.mipmap.g8;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_TEN) < 0) {
            value = R.mipmap.g9;
        } else if (cash.compareTo(BIG_INTEGER_MILESTONE_ELEVEN) < 0) {
            value = R.mipmap.g10;
        } else {
            // Reached at 10^15 and above.
            value = R.mipmap.g11;
        }

        return value;
    }
}
