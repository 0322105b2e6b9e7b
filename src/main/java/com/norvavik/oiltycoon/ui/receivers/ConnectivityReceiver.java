/*
 * Receives a broadcast and hands it to the application object so it can re-check connectivity
 * status.
 */
package com.norvavik.oiltycoon.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvavik.oiltycoon.OilTycoonApplication;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OilTycoonApplication.getAppContext().checkConnectivityStatus();
    }
}
