package com.norvavik.oiltycoon.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * UI helpers: short labels for big figures and the store page of a game.
 */
public class Util {

    /**
     * The index is the number of three-digit groups stripped off. The last entry caps larger
     * numbers.
     */
    private static final String[] SUFFIXES = {"", "K", "M", "B", "T", "Qa", "Qi", "Sx", "Sp", "Oc", "No", "Dc"};

    /*Turns a whole number of any size into a short label: 1500 gives 1.5K, 2000000 gives 2M,
    numbers below a thousand stay as they are*/
    public static String suffixConverter(String number) {
        // The input must be plain decimal digits with an optional leading minus. An empty string
        // comes back unchanged.
        boolean negative = number.startsWith("-");
        String digits = negative ? number.substring(1) : number;
        // For "1500", the length is 4, so group = 1 and whole = 1. A 40-digit number caps at group
        // 11 and shows 7 digits before "Dc".
        int group = Math.min((digits.length() - 1) / 3, SUFFIXES.length - 1);
        // Numbers of up to three digits, such as "999" or "-42", are returned as they are.
        if (group <= 0)
            return number;
        int whole = digits.length() - 3 * group;
        String label = digits.substring(0, whole);
        // One decimal is kept and the rest is cut, not rounded: 1990 gives 1.9K, and 2050 gives
        // 2K.
        if (digits.charAt(whole) != '0')
            label += "." + digits.charAt(whole);
        return (negative ? "-" : "") + label + SUFFIXES[group];
    }

    /*Opens the store app's page of the package, or its web page when no store app is there*/
    public static void openPlayStorePage(Activity activity, String appPackageName) {
        try {
            // The market: scheme needs a store app. When no activity handles it, the same page
            // opens in a browser instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
