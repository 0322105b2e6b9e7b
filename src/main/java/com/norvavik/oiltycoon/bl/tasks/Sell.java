/*
 * Runs the final stage: each click converts units from OperationTwo's inventory into the player's
 * cash one for one, with the cash total capped by this stage's storage capacity. Unlike the other
 * stages, its inventory is not a separate preference: getInventory and setInventory read and write
 * cash through cashManager. The inventory field only holds a working copy taken at the start of
 * each transfer. Levels, outputs and capacity are kept under their own keys and upgraded as in the
 * other stages. calculateClickOutput follows the same three cases as OperationTwo, with
 * OperationTwo as the source.
 */
package com.norvavik.oiltycoon.bl.tasks;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.interfaces.ITask;
import com.norvavik.oiltycoon.bl.models.ClickResponse;

import java.math.BigInteger;

public class Sell implements ITask {

    private static Sell instance = null;

    private int toolLevel = sharedPrefService.getInt("Sell Tool Level");
    private int storageLevel = sharedPrefService.getInt("Sell Storage Level");
    private BigInteger toolLevelOutput = sharedPrefService.getBigInteger("Sell Tool Level Output");
    private BigInteger storageLevelOutput = sharedPrefService.getBigInteger("Sell Storage Level Output");
    /**
     * Has no initializer, so it stays null until calculateClickOutput copies the cash into it;
     * read it only after that copy, or use getInventory.
     */
    private BigInteger inventory;
    private BigInteger capacity = sharedPrefService.getBigInteger("Sell Storage Capacity");

    /**
     * Getting OperationTwo also brings OperationOne into being through OperationTwo's own field,
     * so building Sell builds the whole chain.
     */
    private OperationTwo operationTwo = OperationTwo.getInstance();

    private final OilTycoonApplication appContext;

    private Sell() {
        this.appContext = OilTycoonApplication.getAppContext();
    }

    public static Sell getInstance() {
        if (instance == null) {
            instance = new Sell();
        }

        return instance;
    }

    public BigInteger getCapacity() {
        return this.capacity;
    }

    private void setCapacity(BigInteger capacity) {
        this.capacity = capacity;
        sharedPrefService.setBigInteger("Sell Storage Capacity", capacity);
    }

    public BigInteger getToolLevelOutput() {
        return this.toolLevelOutput;
    }

    public void setToolLevelOutput(BigInteger output) {
        this.toolLevelOutput = output;
        sharedPrefService.setBigInteger("Sell Tool Level Output", output);
    }

    private BigInteger getStorageLevelOutput() {
        return this.storageLevelOutput;
    }

    public void setStorageLevelOutput(BigInteger output) {
        this.storageLevelOutput = output;
        sharedPrefService.setBigInteger("Sell Storage Level Output", output);
    }

    @Override
    public int getStorageLevel() {
        return this.storageLevel;
    }

    private void setStorageLevel(int level) {
        this.storageLevel = level;
        sharedPrefService.setInt("Sell Storage Level", level);
    }

    @Override
    public int getToolLevel() {
        return this.toolLevel;
    }

    private void setToolLevel(int level) {
        this.toolLevel = level;
        sharedPrefService.setInt("Sell Tool Level", level);
    }

    // The sell inventory is the player's cash.
    @Override
    public BigInteger getInventory() {
        return cashManager.getCash();
    }

    /**
     * Writes the cash itself, so every clamp or transfer below changes the player's money rather
     * than a separate counter.
     */
    private void setInventory(BigInteger inventory) {
        this.inventory = inventory;
        cashManager.setCash(inventory);
    }

    @Override
    public int upgradeTool() {
        // A debit result other than -1 counts as paid; only then is the level raised and its
        // output recomputed. Otherwise -1 is returned.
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
            // Here capacity caps total cash at 100 times the new storage output, so an output of 7
            // caps cash at 700.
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
        // For example, 5 presses at a tool output of 3 make one request to sell 15, checked
        // against capacity and OperationTwo's stock as a whole.
        BigInteger output = BigInteger.valueOf(times).multiply(this.toolLevelOutput);
        return this.calculateClickOutput(output);
    }

    private ClickResponse calculateClickOutput(final BigInteger output) {
        ClickResponse response;

        // With nothing in OperationTwo, no sale happens. Unlike OperationTwo's empty case, the
        // response carries the current cash and OperationTwo's total rather than zeros.
        if (operationTwo.getInventory().compareTo(BigInteger.ZERO) == 0) {
            response = new ClickResponse(
                    appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_TWO),
                    getInventory(), operationTwo.getInventory(), false);
        } else {
            // The working copy is refreshed from cash before any arithmetic. Without this step,
            // the field would be null on the first sale, or would hold the value left by the
            // previous sale instead of the current cash.
            this.inventory = getInventory();
            if (operationTwo.getInventory().subtract(output).compareTo(BigInteger.ZERO) >= 0) {
                // Example: capacity 1000, cash 990, output 20 and OperationTwo holding 50 give
                // 1010, which is over capacity. Only 10 fit, so cash becomes 1000 and OperationTwo
                // drops to 40.
                if (this.inventory.add(output).compareTo(this.capacity) == 1) {
                    BigInteger amountLeftToFillStorage = this.capacity.subtract(this.inventory);
                    if (amountLeftToFillStorage.compareTo(BigInteger.ZERO) == 1) {
                        this.setInventory(this.capacity);
                        response = new ClickResponse(
                                appContext.getString(R.string.please_upgrade_storage),
                                this.inventory,
                                operationTwo.decreaseInventoryBy(amountLeftToFillStorage));
                    } else {
                        // Cash is already at or above capacity, so no sale happens and both totals
                        // are returned unchanged with the false flag.
                        response = new ClickResponse(
                                appContext.getString(R.string.please_upgrade_storage),
                                this.inventory,
                                operationTwo.getInventory(),
                                false);
                    }
                } else {
                    // There is room for the whole output: cash grows by it and OperationTwo
                    // shrinks by the same amount, so cash 100 with output 20 becomes 120.
                    this.setInventory(this.inventory.add(output));
                    response = new ClickResponse("", this.inventory, operationTwo.decreaseInventoryBy(output));
                }
            } else {
                // OperationTwo holds less than the output, so its whole inventory is offered
                // instead. Every response in this branch carries the please_formatted message
                // naming OPERATION_TWO.
                if (this.inventory.add(operationTwo.getInventory()).compareTo(this.capacity) == 1) {
                    BigInteger amountLeftToFillStorage = this.capacity.subtract(this.inventory);
                    if (amountLeftToFillStorage.compareTo(BigInteger.ZERO) == 1) {
                        this.setInventory(this.capacity);
                        response = new ClickResponse(
                                appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_TWO),
                                this.inventory,
                                operationTwo.decreaseInventoryBy(amountLeftToFillStorage));
                    } else {
                        // Cash is at capacity and the source is short: no money moves, and zeros
                        // are reported for both totals with the false flag.
                        response = new ClickResponse(
                                appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_TWO),
                                BigInteger.ZERO,
                                BigInteger.ZERO,
                                false);
                    }
                } else {
                    // Example: cash 100, capacity 1000, output 20 and OperationTwo holding 5 give
                    // cash of 105, and OperationTwo is left at zero.
                    this.setInventory(this.inventory.add(operationTwo.getInventory()));
                    response = new ClickResponse(
                            appContext.getString(R.string.please_formatted,OilTycoonApplication.OPERATION_TWO),
                            this.inventory,
                            operationTwo.decreaseInventoryBy(operationTwo.getInventory()));
                }
            }
        }

        return response;
    }
}
