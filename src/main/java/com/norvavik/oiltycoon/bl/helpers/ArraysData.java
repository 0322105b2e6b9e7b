/*
 * Holds eight string lists side by side, filled by a parser from a server answer and read back
 * through one getter per list. Callers line up entry i across the lists themselves, as
 * ChatActivity does with the names in the first list and the messages in the second.
 */
package com.norvavik.oiltycoon.bl.helpers;

import java.util.ArrayList;

/**
 * Eight parallel lists of a server answer; index i of each describes the same entry.
 */
public class ArraysData {

    private ArrayList<String> arr1;
    private ArrayList<String> arr2;
    private ArrayList<String> arr3;
    private ArrayList<String> arr4;
    private ArrayList<String> arr5;
    private ArrayList<String> arr6;
    private ArrayList<String> arr7;
    private ArrayList<String> arr8;

    /**
     * Keeps the given lists themselves, so a later change to a list shows through its getter. The
     * same list may be passed in several places, and the lists may differ in length, so readers
     * bound each loop by the list sizes they use.
     */
    public ArraysData(ArrayList<String> arr1, ArrayList<String> arr2, ArrayList<String> arr3, ArrayList<String> arr4, ArrayList<String> arr5, ArrayList<String> arr6, ArrayList<String> arr7, ArrayList<String> arr8) {
        this.arr1 = arr1;
        this.arr2 = arr2;
        this.arr3 = arr3;
        this.arr4 = arr4;
        this.arr5 = arr5;
        this.arr6 = arr6;
        this.arr7 = arr7;
        this.arr8 = arr8;
    }

    public ArrayList<String> getArr1() {
        return arr1;
    }

    public ArrayList<String> getArr2() {
        return arr2;
    }

    public ArrayList<String> getArr3() {
        return arr3;
    }

    public ArrayList<String> getArr4() {
        return arr4;
    }

    public ArrayList<String> getArr5() {
        return arr5;
    }

    public ArrayList<String> getArr6() {
        return arr6;
    }

    public ArrayList<String> getArr7() {
        return arr7;
    }

    public ArrayList<String> getArr8() {
        return arr8;
    }
}
