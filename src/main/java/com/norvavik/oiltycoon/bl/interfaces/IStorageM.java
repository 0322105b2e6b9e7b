/*
 * Declares storage upgrades for selling and the two operations, each reporting success.
 */
package com.norvavik.oiltycoon.bl.interfaces;

public interface IStorageM {
    boolean upgradeSellStorage();
    boolean upgradeOperationOneStorage();
    boolean upgradeOperationTwoStorage();
}
