/*
 * Holds only int constants, with no state or methods. Each constant equals the number its name
 * spells, so callers compare or pass plain ints.
 */
package com.norvavik.oiltycoon.ui.casino;

/**
 * The awesomeness levels of the bosses, one to ten.
 */
public class Awesomeness {
    public static final int one = 1;
    public static final int two = 2;
    public static final int three = 3;
    public static final int four = 4;
    public static final int five = 5;
    public static final int six = 6;
    public static final int seven = 7;
    public static final int eight = 8;
    public static final int nine = 9;
    public static final int ten = 10;
}
