/*
 * Models one drilling tool level with a type, price and image.
 */
package com.norvavik.oiltycoon.bl.models;

import com.norvavik.oiltycoon.bl.helpers.Helper;

import java.math.BigInteger;

/**
 * Relates to a oil drilling tool that's used to extract the oil.
 */

public class Tool {
    private String type;
    private int level;
    private BigInteger price;
    private int image;

    /**
     * Keeps the given price as is, without checking it against the level.
     */
    public Tool(String type, int level, BigInteger price, int image) {
        this.type = type;
        this.level = level;
        this.price = price;
        this.image = image;
    }

    /**
     * Derives the price from the level through Helper.calculateToolPrice, so equal levels always
     * get equal prices.
     */
    public Tool(String type, int level, int image) {
        this.type = type;
        this.level = level;

        price = Helper.calculateToolPrice(this.level);
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public BigInteger getPrice() {
        return price;
    }

    public int getImage() {
        return image;
    }
}
