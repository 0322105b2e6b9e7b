package com.norvavik.oiltycoon.bl.models;

import java.math.BigInteger;

/**
 * A rank the player reaches with cash; kept as Gson JSON, so equal milestones are equal by name.
 */
public class MileStone {

    /**
     * The name must never be null, since equals and hashCode call it directly.
     */
    private String name;
    private BigInteger cash;
    private int imageId;
    private int colorId;

    public MileStone(String name, BigInteger cash, int imageId, int colorId) {
        this.name = name;
        this.cash = cash;
        this.imageId = imageId;
        this.colorId = colorId;
    }

    public String getName() {
        return name;
    }

    public BigInteger getCash() {
        return cash;
    }

    public int getImageId() {
        return imageId;
    }

    public int getColorId() {
        return colorId;
    }

    /**
     * Equality looks only at the name. Cash, image and colour are ignored, so two milestones with
     * the same name match even if the other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MileStone && name.equals(((MileStone) o).name);
    }

    /**
     * Uses the name, the same field equals compares, so equal milestones hash alike in sets and
     * maps.
     */
    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
