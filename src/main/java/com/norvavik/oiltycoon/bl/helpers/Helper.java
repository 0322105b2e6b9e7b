/*
 * Extracts tag values from server replies and computes the game's per-level numbers. matchPattern
 * collects capture group 1 of every match; calculateLevelOutput is the base curve, and both price
 * and capacity are scaled from it.
 */
package com.norvavik.oiltycoon.bl.helpers;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Task;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("ConstantNamingConvention")
public class Helper
{

    // Method to match pattern from a string 'dataString' on the basis of 'patternString' regular expression
    // and store the desired value in the arraylist
    public static ArrayList<String> matchPattern(String patternString, String dataString)
    {
        // Create and arraylist of strings to hold the filtered values
        ArrayList<String> matchedStrings = new ArrayList<>();

        // Compile and use regular expression
        Pattern pattern = Pattern.compile(patternString);
        // The pattern is compiled on every call; a reply with no match gives an empty list.
        Matcher m = pattern.matcher(dataString);
        while (m.find())
        {
            // adding the values to the arraylist
            matchedStrings.add(m.group(1));
        }

        return matchedStrings;
    }

    public static ArrayList<Task> getTasks()
    {
        ArrayList<Task> tasks = new ArrayList<>();
        tasks.add(new Task("Mine", R.mipmap.operation_two, "#558AD8"));
        tasks.add(new Task("Sell", R.mipmap.coiner, "#D14430"));
        tasks.add(new Task("X 2", R.mipmap.coiner, "#008080"));

        return tasks;
    }

    public static BigInteger calculateLevelOutput(int level)
    {
        BigInteger output;
        if (level <= 10)
        {
            output = BigInteger.valueOf(level);
        } else
        {
            // Above level 10 the output is 1.25 to the power of level minus 1, rounded half up:
            // level 20 gives 69.39, so 69. Doubles stay exact only up to 2^53, reached near level
            // 166, and from level 3182 pow returns Infinity, which BigDecimal.valueOf rejects with
            // NumberFormatException.
            output = BigDecimal.valueOf(Math.floor(1 * Math.pow(1.25, level - 1) + 0.5)).toBigInteger();
        }
        return output;
    }

    public static BigInteger calculateStoragePrice(int level)
    {
        return calculatePrice(level);
    }

    public static BigInteger calculateToolPrice(int level)
    {
        // Tool and storage prices share one formula, so both cost the same at a given level.
        return calculatePrice(level);
    }

    public static BigInteger calculatePrice(int level)
    {
        // Price is output times 25 minus 30, rounded to tens: level 20 gives 69 * 25 - 30 = 1695,
        // which becomes 1700.
        return roundOffToNearestTen(calculateLevelOutput(level).multiply(BigInteger.valueOf(25L)).subtract(BigInteger.valueOf(30L)));
    }

    public static BigInteger calculateCapacity(int level)
    {
        return calculateLevelOutput(level).multiply(BigInteger.valueOf(100L));
    }


    public static BigInteger roundOffToNearestTen(BigInteger bigInteger)
    {
        // Scale -1 keeps tens; HALF_UP sends a trailing 5 upward, so 1695 becomes 1700 and 1694
        // becomes 1690.
        return new BigDecimal(bigInteger).setScale(-1, RoundingMode.HALF_UP).toBigInteger();
    }
}
