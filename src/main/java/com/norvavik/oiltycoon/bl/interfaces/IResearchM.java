/*
 * Declares listing valuables and checking or performing research on one by id.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import com.norvavik.oiltycoon.bl.models.Valuable;

import java.util.ArrayList;

public interface IResearchM {
    ArrayList<Valuable> getValuables();
    boolean isResearched(int id);
    boolean research(int id);
}
