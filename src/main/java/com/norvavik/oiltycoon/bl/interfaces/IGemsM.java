/*
 * Holds only the shared preference service singleton as a constant.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;

public interface IGemsM {
    SharedPrefService sharedPrefService = SharedPrefService.getInstance();
}
