/*
 * Declares a check for whether a user is logged in and three ways to register a user by email and
 * password.
 */
package com.norvavik.oiltycoon.bl.interfaces;

public interface IAuthM {
    public boolean isUserLoggedIn();
    int registerPreviousUser(String email, String password);
    int registerUser(String email, String password);
    boolean registerSkippedUser(String email, String password);
}
