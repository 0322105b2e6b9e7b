/*
 * Holds a chat username; the empty constructor leaves it null.
 */
package com.norvavik.oiltycoon.bl.models;

public class ChattingUser {
    public String username;

    public ChattingUser() {
    }

    public ChattingUser(String username) {
        this.username = username;
    }
}
