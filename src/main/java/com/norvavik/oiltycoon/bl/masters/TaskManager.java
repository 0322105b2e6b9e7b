/*
 * Routes actions on the three task names defined in OilTycoonApplication to the singleton
 * OperationOne, OperationTwo and Sell objects, and builds the list of tasks with their icons and
 * colours. Names are matched by exact string equality. An unknown name gets a ClickResponse
 * carrying the not_valid message and two zero amounts, not an exception.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.interfaces.ITaskM;
import com.norvavik.oiltycoon.bl.models.ClickResponse;
import com.norvavik.oiltycoon.bl.models.Task;
import com.norvavik.oiltycoon.bl.tasks.OperationOne;
import com.norvavik.oiltycoon.bl.tasks.OperationTwo;
import com.norvavik.oiltycoon.bl.tasks.Sell;

import java.math.BigInteger;
import java.util.ArrayList;

public class TaskManager implements ITaskM {

    private static TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    private TaskManager() {

    }

    /*Function that returns the tasks with their icons and colours.*/
    @Override
    public ArrayList<Task> getTasks() {
        // A new list is built on each call, so callers may change it freely; the order is
        // operation one, operation two, then sell.
        ArrayList<Task> tasks = new ArrayList<>();

        tasks.add(new Task(OilTycoonApplication.OPERATION_ONE, R.mipmap.operation_one, "#F79D2D"));
        tasks.add(new Task(OilTycoonApplication.OPERATION_TWO, R.mipmap.operation_two, "#558AD8"));
        tasks.add(new Task(OilTycoonApplication.SELL, R.mipmap.coiner, "#D14430"));
        return tasks;
    }

    /*Function that is used to perform operation one ,two and the selling task.*/
    @Override
    public ClickResponse perform(final String taskName) {
        // A null taskName throws NullPointerException, because equals is called on it.
        return taskName.equals(OilTycoonApplication.OPERATION_ONE) ? OperationOne.getInstance().perform()
                : taskName.equals(OilTycoonApplication.OPERATION_TWO) ? OperationTwo.getInstance().perform()
                : taskName.equals(OilTycoonApplication.SELL) ? Sell.getInstance().perform()
                : new ClickResponse(OilTycoonApplication.getAppContext().getString(R.string.not_valid), BigInteger.ZERO, BigInteger.ZERO);
    }

    /*Function that returns the inventory count of the given task.*/
    public BigInteger getCount(String taskName) {
        // Only the two operations report an inventory here; SELL and unknown names both give zero,
        // so a zero count does not tell them apart.
        return taskName.equals(OilTycoonApplication.OPERATION_ONE) ? OperationOne.getInstance().getInventory()
                : taskName.equals(OilTycoonApplication.OPERATION_TWO) ? OperationTwo.getInstance().getInventory()
                : BigInteger.ZERO;
    }

    /*Function is used to perform a task performed x times*/
    public ClickResponse performXTimes(String taskName,int times) {
        // times is passed unchanged to the chosen task, which alone decides what zero or negative
        // values do.
        return taskName.equals(OilTycoonApplication.OPERATION_ONE) ? OperationOne.getInstance().performXTimes(times)
                : taskName.equals(OilTycoonApplication.OPERATION_TWO) ? OperationTwo.getInstance().performXTimes(times)
                : taskName.equals(OilTycoonApplication.SELL) ? Sell.getInstance().performXTimes(times)
                : new ClickResponse(OilTycoonApplication.getAppContext().getString(R.string.not_valid), BigInteger.ZERO, BigInteger.ZERO);
    }
}
