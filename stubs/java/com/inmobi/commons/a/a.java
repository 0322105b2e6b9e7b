// Stand-in for an InMobi SDK internal (not served by any registry here): the holder of the SDK's
// application context, which here is the app's own Application.
package com.inmobi.commons.a;

import android.content.Context;

import com.norvavik.oiltycoon.OilTycoonApplication;

public final class a {
    private a() {
    }

    /** The application context, or null before the Application exists. */
    public static Context b() {
        return OilTycoonApplication.getAppContext();
    }
}
