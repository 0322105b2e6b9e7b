/*
 * Implements IRevenueM with an empty body, adding no fields or methods.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.interfaces.IRevenueM;

public class RevenueManager implements IRevenueM {

}
