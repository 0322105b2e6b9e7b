/*
 * Holds four RoundupPlayer slots together with a room id and a time. Here room_id is a String,
 * while RoundupConfigurable and RoundupVictor keep the room id as an int.
 */
package com.norvavik.oiltycoon.ui.casino;

public class RoundupRoom {
    public RoundupPlayer u1;
    public RoundupPlayer u2;
    public RoundupPlayer u3;
    public RoundupPlayer u4;
    public String room_id;
    public String time;

    public RoundupRoom(){

    }
    public RoundupRoom(RoundupPlayer u1, RoundupPlayer u2, RoundupPlayer u3, RoundupPlayer u4, String room_id, String time){
        this.u1 = u1;
        this.u2 = u2;
        this.u3 = u3;
        this.u4 = u4;
        this.room_id = room_id;
        this.time = time;
    }
}
