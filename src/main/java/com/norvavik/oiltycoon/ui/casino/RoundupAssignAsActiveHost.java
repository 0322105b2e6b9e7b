/*
 * Wraps one user id string; the no-argument constructor leaves it null so it can be set afterwards
 * through the public field.
 */
package com.norvavik.oiltycoon.ui.casino;

public class RoundupAssignAsActiveHost {
    public String userID;

    public RoundupAssignAsActiveHost(){

    }
    public RoundupAssignAsActiveHost(String userID){
        this.userID = userID;
    }

    public String getUserID(){
        return userID;
    }
}
