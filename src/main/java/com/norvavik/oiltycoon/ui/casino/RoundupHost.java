/*
 * Holds a user id and an active flag. The flag is a boxed Boolean, so after the no-argument
 * constructor it is null, and unboxing getIs_active then throws NullPointerException.
 */
package com.norvavik.oiltycoon.ui.casino;

public class RoundupHost {
    public String user_id;
    public Boolean is_active;

    public RoundupHost(){

    }

    public RoundupHost(String user_id, Boolean is_active){
        this.user_id = user_id;
        this.is_active = is_active;
    }

    public String getUser_id(){
        return user_id;
    }
    public Boolean getIs_active(){
        return is_active;
    }
}
