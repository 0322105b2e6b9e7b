/*
 * Carries the outcome of a dial click: a message, the new count, a dependent count and whether to
 * animate.
 */
package com.norvavik.oiltycoon.bl.models;

import java.math.BigInteger;

/**
 * A response class to relay the count of resource when user clicks on the dial + any message
 */
public class ClickResponse {
    private String message;
    private BigInteger count;
    private BigInteger dependentCount;
    private boolean showAnimation;

    public ClickResponse(String message, BigInteger count, BigInteger dependentCount, boolean showAnimation) {
        this.message = message;
        this.count = count;
        this.dependentCount = dependentCount;
        this.showAnimation = showAnimation;
    }

    /**
     * Shorthand that sets showAnimation to true.
     */
    public ClickResponse(String message, BigInteger count, BigInteger dependentCount) {
        this(message, count, dependentCount, true);
    }

    /**
     * Returns the same message passed to the constructor.
     */
    public String getErrorMessage() {
        return message;
    }

    public BigInteger getCount() {
        return count;
    }

    public BigInteger getDependentCount() {
        return dependentCount;
    }

    public boolean showAnimation() {
        return showAnimation;
    }
}
