/*
 * Declares a single task. Performing it returns a ClickResponse, and the task exposes its
 * BigInteger inventory, its tool and storage levels, and int-returning upgrades for both. The
 * shared preference service and cash manager singletons are available as constants.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.CashManager;
import com.norvavik.oiltycoon.bl.models.ClickResponse;

import java.math.BigInteger;

public interface ITask {
    SharedPrefService sharedPrefService = SharedPrefService.getInstance();
    CashManager cashManager = CashManager.getInstance();

    ClickResponse perform();
    BigInteger getInventory();
    int getStorageLevel();
    int getToolLevel();
    int upgradeTool();
    int upgradeStorage();
}
