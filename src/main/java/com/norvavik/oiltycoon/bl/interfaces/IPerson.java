/*
 * Gathers the game's manager singletons and the shared preference service as interface constants,
 * so implementers can use them by bare name. Declares the player's actions, performOperationOne,
 * performOperationTwo, performX2 and sell, each reporting its outcome as a boolean.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.AuthenticationManager;
import com.norvavik.oiltycoon.bl.masters.CashManager;
import com.norvavik.oiltycoon.bl.masters.ChipsManager;
import com.norvavik.oiltycoon.bl.masters.ExploreTeamManager;
import com.norvavik.oiltycoon.bl.masters.GemsManager;
import com.norvavik.oiltycoon.bl.masters.MilestoneManager;
import com.norvavik.oiltycoon.bl.masters.StorageManager;
import com.norvavik.oiltycoon.bl.masters.TaskManager;
import com.norvavik.oiltycoon.bl.masters.ToolsManager;
import com.norvavik.oiltycoon.bl.masters.ValuableManager;

public interface IPerson {
    /**
     * Interface fields are implicitly public static final and are initialized in this order when
     * IPerson is first initialized, so all these getInstance calls run at that moment rather than
     * at each use.
     */
    AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
    ToolsManager toolsManager = ToolsManager.getInstance();
    StorageManager storageManager = StorageManager.getInstance();
    ValuableManager valuableManager = ValuableManager.getInstance();
    TaskManager taskManager = TaskManager.getInstance();
    ExploreTeamManager exploreTeamManager = ExploreTeamManager.getInstance();
    MilestoneManager milestoneManager = MilestoneManager.getInstance();
    CashManager cashManager = CashManager.getInstance();
    ChipsManager chipsManager = ChipsManager.getInstance();
    GemsManager gemsManager = GemsManager.getInstance();
    SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    /**
     * Like the other actions, the two operations take no arguments, so implementers work only
     * through the manager constants above.
     */
    boolean performOperationOne();
    boolean performOperationTwo();

    boolean performX2();

    boolean sell();
}
