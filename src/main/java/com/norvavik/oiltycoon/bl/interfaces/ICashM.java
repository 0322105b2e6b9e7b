/*
 * Declares crediting and debiting BigInteger cash amounts, and holds the shared preference service
 * singleton as a constant that is set once when the interface initializes.
 */
package com.norvavik.oiltycoon.bl.interfaces;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;

import java.math.BigInteger;

public interface ICashM {
    SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    BigInteger creditCash(BigInteger value);
    BigInteger debitCash(BigInteger value);
}
