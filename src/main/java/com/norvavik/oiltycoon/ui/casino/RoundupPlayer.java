/*
 * Groups a player's username, user id, an int cash amount and an int i_have, all in public fields.
 * The no-argument constructor leaves both strings null and both ints 0.
 */
package com.norvavik.oiltycoon.ui.casino;

public class RoundupPlayer {
    public String username;
    public int cash;
    public String userID;
    public int i_have;

    public RoundupPlayer(){

    }
    public RoundupPlayer(String username, int cash, String userID, int i_have){
        this.username = username;
        this.cash = cash;
        this.userID = userID;
        this.i_have = i_have;
    }

    public String getUsername(){
        return username;
    }
    public int getCash(){
        return cash;
    }
    public String getUserID(){
        return userID;
    }
    public int getI_have(){
        return i_have;
    }
}
