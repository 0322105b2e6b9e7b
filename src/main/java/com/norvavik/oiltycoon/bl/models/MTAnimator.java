/*
 * Holds an image value, start and end coordinates, and a rotation angle for one animated item. All
 * fields are set once in the constructor and only read afterwards.
 */
package com.norvavik.oiltycoon.bl.models;

public class MTAnimator {
    private int image;
    private int initialX;
    private int initialY;
    private int finalX;
    private int finalY;
    private float rotation;

    /**
     * Coordinates are whole numbers, while rotation is a float.
     */
    public MTAnimator(int image, int initialX, int initialY, int finalX, int finalY, float rotation) {
        this.image = image;
        this.initialX = initialX;
        this.initialY = initialY;
        this.finalX = finalX;
        this.finalY = finalY;
        this.rotation = rotation;
    }

    public int getInitialX() {
        return initialX;
    }

    public int getInitialY() {
        return initialY;
    }

    public int getFinalX() {
        return finalX;
    }

    public int getFinalY() {
        return finalY;
    }

    public int getImage() {
        return image;
    }

    public float getRotation() {
        return rotation;
    }
}
