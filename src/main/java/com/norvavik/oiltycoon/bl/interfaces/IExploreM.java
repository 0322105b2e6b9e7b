/*
 * Declares checking and performing exploration of a valuable by its id.
 */
package com.norvavik.oiltycoon.bl.interfaces;

public interface IExploreM {
    boolean isExplored(int valuableId);
    boolean explore(int valuableId);
}
