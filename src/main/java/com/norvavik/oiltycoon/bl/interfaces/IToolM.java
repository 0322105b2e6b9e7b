/*
 * Declares tool upgrades for the two operations and for selling, each reporting success.
 */
package com.norvavik.oiltycoon.bl.interfaces;

public interface IToolM {
    boolean upgradeOperationOneTool();
    boolean upgradeOperationTwoTool();
    boolean upgradeSellTool();
}
