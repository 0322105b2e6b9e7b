package com.norvavik.oiltycoon.bl.models;

/**
 * One product of the store or donation list: its SKU and its count (gems, or dollars for a donation).
 */
public class InAppProduct {

    private String sku;
    private int gemsCount;

    /**
     * For donation entries the count holds dollars, from 1 to 20.
     */
    public InAppProduct(String sku, int gemsCount) {
        this.sku = sku;
        this.gemsCount = gemsCount;
    }

    public String getSku() {
        return sku;
    }

    public int getGemsCount() {
        return gemsCount;
    }
}
