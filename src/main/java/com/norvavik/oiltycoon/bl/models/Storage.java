/*
 * Models one storage level with its type, image, price and capacity.
 */
package com.norvavik.oiltycoon.bl.models;

import com.norvavik.oiltycoon.bl.helpers.Helper;

import java.math.BigInteger;

/**
 * Relates to a storage that's used for storing the oil extracted from dial.
 */

public class Storage {
    private String type;
    private int level;
    private int image;
    private BigInteger price;
    private BigInteger capacity;

    /**
     * Price and capacity are stored exactly as given, with no check against the level.
     */
    public Storage(String type, int level, BigInteger price, BigInteger capacity, int image) {
        this.type = type;
        this.level = level;
        this.price = price;
        this.capacity = capacity;
        this.image = image;
    }

    /**
     * Derives price and capacity from the level through Helper.
     */
    public Storage(String type, int level, int image) {
        this.type = type;
        this.level = level;
        this.image = image;

        this.price = Helper.calculateStoragePrice(this.level);
        this.capacity = Helper.calculateCapacity(this.level);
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

    public BigInteger getCapacity() {
        return capacity;
    }

    public int getImage() {
        return image;
    }

    /**
     * Uses the previous level, so it can differ from getCapacity. For level 3 it returns
     * Helper.calculateCapacity(2), and for level 0 it passes -1.
     */
    public BigInteger getCurrentCapacity() {
        return Helper.calculateCapacity(level - 1);
    }
}
