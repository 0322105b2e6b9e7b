/*
 * Records a round's winner by user id and name, with the int cash won and the int room id, all in
 * public fields that have getters.
 */
package com.norvavik.oiltycoon.ui.casino;

public class RoundupVictor {
    public String victor_user_id;
    public String victor_user_name;
    public int cash_won;
    public int roomID;

    public RoundupVictor(){

    }

    public RoundupVictor(String victor_user_id, String victor_user_name, int cash_won, int room_id){
        this.victor_user_id = victor_user_id;
        this.victor_user_name = victor_user_name;
        this.cash_won = cash_won;
        // The room_id argument is stored in the field named roomID, which is what getRoomID
        // returns.
        this.roomID = room_id;
    }

    public String getVictor_user_id(){
        return victor_user_id;
    }
    public int getCash_won(){
        return cash_won;
    }
    public String getVictor_user_name(){return victor_user_name;}
    public int getRoomID(){return roomID;}
}
