/*
 * Runs the first stage of a three-stage chain: each click adds the tool's per-click output to a
 * stored inventory, up to a storage capacity, and the tool and storage can be bought up to higher
 * levels. The single instance reads its levels, outputs, inventory and capacity from
 * sharedPrefService when it is built. Each private setter writes both the field and the matching
 * preference key, which keeps the two in step. perform and performXTimes both go through
 * calculateClickOutput, which clamps to capacity and builds the ClickResponse. OperationTwo draws
 * from this inventory through decreaseInventoryBy.
 */
package com.norvavik.oiltycoon.bl.tasks;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.interfaces.ITask;
import com.norvavik.oiltycoon.bl.models.ClickResponse;

import java.math.BigInteger;

public class OperationOne implements ITask {

    private static OperationOne instance = null;

    /**
     * Field initializers run only when the object is built, on the first getInstance call, so
     * later changes are kept only if they go through the setters.
     */
    private int toolLevel = sharedPrefService.getInt("Excavate Tool Level");
    /**
     * This key string must match the one in setStorageLevel exactly, or a saved level will not be
     * read back.
     */
    private int storageLevel = sharedPrefService.getInt("Excavrate Storage Level");
    private BigInteger toolLevelOutput = sharedPrefService.getBigInteger("Excavate Tool Level Output");
    private BigInteger storageLevelOutput = sharedPrefService.getBigInteger("Excavate Storage Level Output");
    private BigInteger inventory = sharedPrefService.getBigInteger("Excavate Count");
    private BigInteger capacity = sharedPrefService.getBigInteger("Excavate Storage Capacity");

    private final OilTycoonApplication appContext;

    private OperationOne() {
        this.appContext = OilTycoonApplication.getAppContext();
    }

    public static OperationOne getInstance() {
        if (instance == null) {
            instance = new OperationOne();
        }

        return instance;
    }

    public BigInteger getCapacity() {
        return this.capacity;
    }

    private void setCapacity(BigInteger capacity) {
        this.capacity = capacity;
        sharedPrefService.setBigInteger("Excavate Storage Capacity", capacity);
    }

    private BigInteger getStorageLevelOutput() {
        return this.storageLevelOutput;
    }

    public void setStorageLevelOutput(BigInteger output) {
        this.storageLevelOutput = output;
        sharedPrefService.setBigInteger("Excavate Storage Level Output", output);
    }

    public BigInteger getToolLevelOutput() {
        return this.toolLevelOutput;
    }

    public void setToolLevelOutput(BigInteger output) {
        this.toolLevelOutput = output;
        sharedPrefService.setBigInteger("Excavate Tool Level Output", output);
    }

    @Override
    public int getStorageLevel() {
        return this.storageLevel;
    }

    private void setStorageLevel(int level) {
        this.storageLevel = level;
        sharedPrefService.setInt("Excavrate Storage Level", level);
    }

    @Override
    public int getToolLevel() {
        return this.toolLevel;
    }

    private void setToolLevel(int level) {
        this.toolLevel = level;
        sharedPrefService.setInt("Excavate Tool Level", level);
    }

    @Override
    public BigInteger getInventory() {
        return this.inventory;
    }

    private void setInventory(BigInteger inventory) {
        this.inventory = inventory;
        sharedPrefService.setBigInteger("Excavate Count", inventory);
    }

    /**
     * Package-private so OperationTwo can take what it moves. The caller must pass no more than
     * the current inventory, since nothing here stops the total going below zero. The new total is
     * returned for the caller's ClickResponse.
     */
    BigInteger decreaseInventoryBy(BigInteger amount) {
        setInventory(inventory.subtract(amount));
        return this.inventory;
    }

    @Override
    public int upgradeTool() {
        // The price of the next level is charged first. Any debit result other than
        // Constants.BIG_INTEGER_MINUS_ONE counts as paid, and only then is the level raised;
        // otherwise -1 is returned.
        if (cashManager.debitCash(Helper.calculatePrice(toolLevel + 1)).compareTo(Constants.BIG_INTEGER_MINUS_ONE) != 0) {
            // The pre-increment passes the new value, so the level saved is the one just bought,
            // and the output is then recomputed from it.
            this.setToolLevel(++toolLevel);
            this.setToolLevelOutput(Helper.calculateLevelOutput(toolLevel));
            return toolLevel;
        }
        return -1;
    }

    @Override
    public int upgradeStorage() {
        if (cashManager.debitCash(Helper.calculatePrice(storageLevel + 1)).compareTo(Constants.BIG_INTEGER_MINUS_ONE) != 0) {
            this.setStorageLevel(++storageLevel);
            this.setStorageLevelOutput(Helper.calculateLevelOutput(this.storageLevel));
            // Must follow setStorageLevelOutput because it reads that field; for example, an
            // output of 5 gives a capacity of 500.
            this.setCapacity(Constants.BIG_INTEGER_HUNDRED.multiply(this.storageLevelOutput));
            return storageLevel;
        }
        return -1;
    }

    @Override
    public ClickResponse perform() {
        return this.calculateClickOutput(this.toolLevelOutput);
    }

    public ClickResponse performXTimes(int times) {
        // For example, 3 presses at a tool output of 4 become one request for 12, so the capacity
        // check applies to the total rather than press by press.
        BigInteger output = BigInteger.valueOf(times).multiply(this.toolLevelOutput);
        return this.calculateClickOutput(output);
    }

    private ClickResponse calculateClickOutput(final BigInteger output) {
        ClickResponse response;

        // Only going strictly over capacity triggers the clamp: inventory 90 plus output 10
        // against capacity 100 lands exactly on it and takes the plain branch with an empty
        // message.
        if (this.inventory.add(output).compareTo(this.capacity) == 1) {
            // Example: capacity 100, inventory 95 and output 10 leave 5, so inventory is raised to
            // 100 and the upgrade message is returned.
            BigInteger amountLeftToFillStorage = this.capacity.subtract(this.inventory);
            if (amountLeftToFillStorage.compareTo(BigInteger.ZERO) == 1) {
                setInventory(this.capacity);
                response = new ClickResponse(
                        appContext.getString(R.string.please_upgrade_storage),
                        this.inventory,
                        BigInteger.ZERO);
            } else {
                // No room is left, so the inventory is unchanged; the form with false is used only
                // where nothing was added.
                response = new ClickResponse(
                        appContext.getString(R.string.please_upgrade_storage),
                        this.inventory,
                        BigInteger.ZERO,
                        false);
            }
        } else {
            setInventory(this.inventory.add(output));
            response = new ClickResponse("", this.inventory, BigInteger.ZERO);
        }

        return response;
    }
}
