/*
 * Declares fetching the task list and performing the task chosen by a string operation key, which
 * returns a ClickResponse; also holds the shared preference service singleton.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.models.ClickResponse;
import com.norvavik.oiltycoon.bl.models.Task;

import java.util.ArrayList;

public interface ITaskM {
    SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    ArrayList<Task> getTasks();
    ClickResponse perform(String operationKey);
}
