/*
 * Runs the second stage: each click moves units from OperationOne's inventory into this one's,
 * limited by what OperationOne holds and by this stage's storage capacity. Like OperationOne, it
 * is a single instance whose fields are read from preferences once and written back by each
 * setter, and upgrades are paid through cashManager. calculateClickOutput picks among three cases:
 * an empty source, a source holding at least the requested amount, and a source holding less. In
 * the last two cases, only the amount actually added is subtracted from OperationOne, and
 * OperationOne's remaining total becomes the third ClickResponse value. Sell takes from this
 * inventory through decreaseInventoryBy.
 */
package com.norvavik.oiltycoon.bl.tasks;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.interfaces.ITask;
import com.norvavik.oiltycoon.bl.models.ClickResponse;

import java.math.BigInteger;

public class OperationTwo implements ITask {

    private static OperationTwo instance = null;

    private int toolLevel = sharedPrefService.getInt("Mine Tool Level");
    private int storageLevel = sharedPrefService.getInt("Mine Storage Level");
    private BigInteger toolLevelOutput = sharedPrefService.getBigInteger("Mine Tool Level Output");
    private BigInteger storageLevelOutput = sharedPrefService.getBigInteger("Mine Storage Level Output");
    private BigInteger inventory = sharedPrefService.getBigInteger("Mine Count");
    private BigInteger capacity = sharedPrefService.getBigInteger("Mine Storage Capacity");
    /**
     * Getting OperationOne here means that building this object also builds OperationOne if it
     * does not exist yet, so both stages share that one instance.
     */
    private OperationOne operationOne = OperationOne.getInstance();

    private final OilTycoonApplication appContext;

    private OperationTwo() {
        this.appContext = OilTycoonApplication.getAppContext();
    }

    public static OperationTwo getInstance() {
        if (instance == null) {
            instance = new OperationTwo();
        }

        return instance;
    }

    public BigInteger getCapacity() {
        return this.capacity;
    }

    private void setCapacity(BigInteger capacity) {
        this.capacity = capacity;
        sharedPrefService.setBigInteger("Mine Storage Capacity", capacity);
    }

    public BigInteger getToolLevelOutput() {
        return this.toolLevelOutput;
    }

    public void setToolLevelOutput(BigInteger output) {
        this.toolLevelOutput = output;
        sharedPrefService.setBigInteger("Mine Tool Level Output", output);
    }

    private BigInteger getStorageLevelOutput() {
        return this.storageLevelOutput;
    }

    public void setStorageLevelOutput(BigInteger output) {
        this.storageLevelOutput = output;
        sharedPrefService.setBigInteger("Mine Storage Level Output", output);
    }

    @Override
    public int getStorageLevel() {
        return this.storageLevel;
    }

    private void setStorageLevel(int level) {
        this.storageLevel = level;
        sharedPrefService.setInt("Mine Storage Level", level);
    }

    @Override
    public int getToolLevel() {
        return this.toolLevel;
    }

    private void setToolLevel(int level) {
        this.toolLevel = level;
        sharedPrefService.setInt("Mine Tool Level", level);
    }

    @Override
    public BigInteger getInventory() {
        return this.inventory;
    }

    private void setInventory(BigInteger inventory) {
        this.inventory = inventory;
        sharedPrefService.setBigInteger("Mine Count", inventory);
    }

    /**
     * Public because Sell calls it to remove what it sold; as in OperationOne, the caller must
     * pass no more than the current inventory.
     */
    public BigInteger decreaseInventoryBy(BigInteger amount) {
        setInventory(this.inventory.subtract(amount));
        return this.inventory;
    }

    @Override
    public int upgradeTool() {
        // Same purchase rule as OperationOne: a debit result other than -1 counts as paid. The
        // increment happens before setToolLevel, so the saved level is the new one.
        if (cashManager.debitCash(Helper.calculatePrice(toolLevel + 1)).compareTo(Constants.BIG_INTEGER_MINUS_ONE) != 0) {
            this.toolLevel++;
            this.setToolLevel(toolLevel);
            this.setToolLevelOutput(Helper.calculateLevelOutput(toolLevel));
            return toolLevel;
        }
        return -1;
    }

    @Override
    public int upgradeStorage() {
        if (cashManager.debitCash(Helper.calculatePrice(storageLevel + 1)).compareTo(Constants.BIG_INTEGER_MINUS_ONE) != 0) {
            this.storageLevel++;
            this.setStorageLevel(storageLevel);
            this.setStorageLevelOutput(Helper.calculateLevelOutput(this.storageLevel));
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
        BigInteger output = BigInteger.valueOf(times).multiply(this.toolLevelOutput);
        return this.calculateClickOutput(output);
    }

    private ClickResponse calculateClickOutput(final BigInteger output) {
        ClickResponse response;

        // An empty source means nothing can move, and the response reports zero for both totals,
        // not this stage's stored amount, along with the false flag.
        if (operationOne.getInventory().compareTo(BigInteger.ZERO) == 0) {
            response = new ClickResponse(
                    appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_ONE),
                    BigInteger.ZERO, BigInteger.ZERO, false);
        } else if (operationOne.getInventory().subtract(output).compareTo(BigInteger.ZERO) >= 0) {
            // Reached when the source holds at least the requested output. Capacity is checked as
            // in OperationOne, but the source is charged only for what fits. Example: capacity
            // 100, inventory 95, output 10 and source 50 leave 5 to fill, so inventory becomes 100
            // and the source drops to 45.
            if (this.inventory.add(output).compareTo(this.capacity) == 1) {
                BigInteger amountLeftToFillStorage = this.capacity.subtract(this.inventory);
                if (amountLeftToFillStorage.compareTo(BigInteger.ZERO) == 1) {
                    this.setInventory(this.capacity);
                    response = new ClickResponse(
                            appContext.getString(R.string.please_upgrade_storage),
                            this.inventory,
                            operationOne.decreaseInventoryBy(amountLeftToFillStorage));
                } else {
                    // Already at or above capacity, so neither inventory changes and the source
                    // total is returned as it stands.
                    response = new ClickResponse(
                            appContext.getString(R.string.please_upgrade_storage),
                            this.inventory,
                            operationOne.getInventory(),
                            false);
                }
            } else {
                // setInventory runs first so the response carries the raised total; the source is
                // then reduced by the full output.
                this.setInventory(this.inventory.add(output));
                response = new ClickResponse("", this.inventory, operationOne.decreaseInventoryBy(output));
            }
        } else {
            // Reached when the source holds less than the output, so the whole source takes the
            // place of the output. Every response in this branch carries the please_formatted
            // message naming OPERATION_ONE, even when units moved.
            if (this.inventory.add(operationOne.getInventory()).compareTo(this.capacity) == 1) {
                // Example: capacity 100, inventory 98, output 10 and source 4 sum to 102, which is
                // over capacity. Only 2 fit, so inventory becomes 100 and the source drops to 2.
                BigInteger amountLeftToFillStorage = this.capacity.subtract(this.inventory);
                if (amountLeftToFillStorage.compareTo(BigInteger.ZERO) == 1) {
                    this.setInventory(this.capacity);
                    response = new ClickResponse(
                            appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_ONE),
                            this.inventory,
                            operationOne.decreaseInventoryBy(amountLeftToFillStorage));
                } else {
                    // Full storage with a short source moves nothing and reports zeros with false,
                    // as in the empty-source case.
                    response = new ClickResponse(
                            appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_ONE),
                            BigInteger.ZERO,
                            BigInteger.ZERO,
                            false);
                }
            } else {
                // Example: inventory 20, capacity 100, output 10 and source 4 give 24, which fits,
                // so all 4 move and the source is left at zero.
                this.setInventory(this.inventory.add(operationOne.getInventory()));
                response = new ClickResponse(
                        appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_ONE),
                        this.inventory,
                        operationOne.decreaseInventoryBy(operationOne.getInventory()));
            }
        }

        return response;
    }
}
