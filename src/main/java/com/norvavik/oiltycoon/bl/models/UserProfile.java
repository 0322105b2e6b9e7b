/*
 * Read-only holder for the player's name, gender, mobile number and email as plain strings, set
 * once by the constructor and exposed through getters.
 */
package com.norvavik.oiltycoon.bl.models;

/**
 * The player's profile as the server keeps it.
 */
public class UserProfile {

    private String name;
    private String gender;
    private String mobile;
    private String email;

    /**
     * Nothing is checked here, so null or empty values pass straight through.
     */
    public UserProfile(String name, String gender, String mobile, String email) {
        this.name = name;
        this.gender = gender;
        this.mobile = mobile;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
