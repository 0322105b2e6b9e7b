/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.norvavik.oiltycoon;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.norvavik.oiltycoon.permission.C2D_MESSAGE";
    }
}
