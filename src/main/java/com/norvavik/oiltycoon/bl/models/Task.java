package com.norvavik.oiltycoon.bl.models;

/**
 * One of the tasks the home screen offers: its name, image and colour.
 */
public class Task {

    private String name;
    private int imageId;
    private String color;

    /**
     * The fields are set only here and never changed afterwards.
     */
    public Task(String name, int imageId, String color) {
        this.name = name;
        this.imageId = imageId;
        this.color = color;
    }
}
