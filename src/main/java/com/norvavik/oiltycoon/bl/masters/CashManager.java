/*
 * Holds the player's cash as a BigInteger, cached in memory and mirrored to the "User Cash"
 * preference. Each change goes through setCash, which first lets MilestoneManager check the new
 * amount, then persists it, then updates the cached value.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.interfaces.ICashM;

import java.math.BigInteger;

public class CashManager implements ICashM {

    private static CashManager ourInstance = new CashManager();
    /**
     * Read once, when the single instance is built; changes made to the preference other than
     * through setCash are not reflected here.
     */
    private BigInteger cash = sharedPrefService.getBigInteger("User Cash");
    private MilestoneManager milestoneManager = MilestoneManager.getInstance();

    public static CashManager getInstance() {
        return ourInstance;
    }

    private CashManager() {
    }

    @Override
    public BigInteger creditCash(BigInteger amount) {
        setCash(cash.add(amount));

        return cash;
    }


    @Override
    public BigInteger debitCash(BigInteger amount) {
        BigInteger remainingAmount = cash.subtract(amount);
        BigInteger finalAmount;
        // A debit that would go below zero is refused. With 50 cash, debiting 80 gives -30, so the
        // balance stays 50 and the minus-one constant is returned.
        if(remainingAmount.compareTo(BigInteger.ZERO)>=0) {
            setCash(remainingAmount);
            finalAmount = cash;
        } else
            finalAmount = Constants.BIG_INTEGER_MINUS_ONE;

        return finalAmount;
    }

    public BigInteger getCash()
    {
        return cash;
    }

    public void setCash(BigInteger cash){
        milestoneManager.setMileStoneIfReached(cash);
        sharedPrefService.setBigInteger("User Cash",cash);
        this.cash = cash;
    }
    /**
     * Runs only the milestone check for the given amount, without changing or storing cash.
     */
    public void setAvatar(BigInteger cash){
        milestoneManager.setMileStoneIfReached(cash);
    }
}
