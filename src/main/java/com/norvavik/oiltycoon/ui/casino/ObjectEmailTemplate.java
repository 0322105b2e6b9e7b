/*
 * Holds one email string in a public, mutable field.
 */
package com.norvavik.oiltycoon.ui.casino;

public class ObjectEmailTemplate {
    public String email = "";

    public ObjectEmailTemplate(String email){
        this.email = email;
    }
}
