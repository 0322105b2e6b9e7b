/*
 * Answers every tool upgrade request with false and holds no state beyond the single instance
 * created when the class loads.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.interfaces.IToolM;

public class ToolsManager implements IToolM {

    public static ToolsManager getInstance() {
        return ourInstance;
    }

    /**
     * Declared after getInstance, yet class initialization assigns it before any call can read it.
     */
    private static ToolsManager ourInstance = new ToolsManager();

    private ToolsManager() {
    }

    @Override
    public boolean upgradeOperationOneTool() {
        return false;
    }

    @Override
    public boolean upgradeOperationTwoTool() {
        return false;
    }

    @Override
    public boolean upgradeSellTool() {
        return false;
    }
}
