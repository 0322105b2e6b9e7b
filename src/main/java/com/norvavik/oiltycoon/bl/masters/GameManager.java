/*
 * Declares a game manager type that implements IGameM and adds no members of its own.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.interfaces.IGameM;

public class GameManager implements IGameM {
}
