/*
 * Checks Util.suffixConverter, which shortens a decimal string into a label.
 */
package com.norvavik.oiltycoon;

import com.norvavik.oiltycoon.ui.utils.Util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The short labels the home screen shows for cash and counters. */
public class UtilTest {

    @Test
    public void suffixConverterStepsThroughThousands() {
        // Below a thousand the digits stay as they are. Above, one decimal at most is kept, a
        // whole result drops it (1K), and the sign stays.
        assertEquals("0", Util.suffixConverter("0"));
        assertEquals("999", Util.suffixConverter("999"));
        assertEquals("1K", Util.suffixConverter("1000"));
        assertEquals("1.5K", Util.suffixConverter("1500"));
        assertEquals("100K", Util.suffixConverter("100000"));
        assertEquals("2M", Util.suffixConverter("2000000"));
        assertEquals("1.2B", Util.suffixConverter("1234567890"));
        assertEquals("7.5T", Util.suffixConverter("7500000000000"));
        assertEquals("-1.5K", Util.suffixConverter("-1500"));
    }

    @Test
    public void suffixConverterKeepsTheLargestSuffixForHugeNumbers() {
        // Dc is the largest suffix, so past 10^33 the count grows to 1000 instead of moving on.
        assertEquals("1Dc", Util.suffixConverter("1" + zeros(33)));
        assertEquals("1000Dc", Util.suffixConverter("1" + zeros(36)));
    }

    private static String zeros(int n) {
        return new String(new char[n]).replace('\0', '0');
    }
}
