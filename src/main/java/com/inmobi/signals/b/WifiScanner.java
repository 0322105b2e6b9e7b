/*
 * Runs at most one Wi-Fi scan at a time and reports the parsed access points to a caller's
 * Listener, or calls onTimeout if no results arrive within 10 seconds. start records the
 * application context and calls startScan, which stores the listener, creates a Handler on the
 * caller's looper, posts the timeout, registers the results receiver and asks WifiManager to scan.
 * The receiver and the timeout both call cleanup, which cancels the pending timeout, unregisters
 * the receiver and clears the shared static fields, so whichever fires first stops the other and
 * frees the scanner for the next start.
 */
package com.inmobi.signals.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.signals.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton utility class to perform Wifi scans.
 * - times out after 10 seconds if no results arrive.
 */
public class WifiScanner
{
    private static final String TAG = WifiScanner.class.getSimpleName();

    public interface Listener
    {
        void onResults(List<a> results);

        void onTimeout();
    }

    private static Context appContext = null;
    private static Listener listener = null;
    /**
     * A non-null handler means a scan is in progress: startScan refuses to begin while it is set,
     * and only cleanup resetting it to null allows the next scan.
     */
    private static Handler handler = null;
    private static boolean receiverRegistered = false;
    private static final IntentFilter scanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    /**
     * Kept across scans and never cleared by cleanup; stays null until a scan has delivered
     * results.
     */
    private static List<a> lastResults;

    private static Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            // Copied before cleanup because cleanup nulls the listener field.
            Listener timeoutListener = listener;

            // cleanup.
            cleanup();

            if (timeoutListener != null) {
                timeoutListener.onTimeout();
            }
        }
    };

    private static final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            final Listener resultListener = listener;

            // Fetched before cleanup runs, because cleanup sets appContext to null.
            WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

            cleanup();

            if (resultListener != null) {
                // parse the results.
                List<ScanResult> scanResults = wifi.getScanResults();
                int mode = o.a().a_4.a.j;
                boolean clearMode = b.a(mode);
                // Both flags come from the same mode value; clearMode feeds the per-SSID skip test
                // below, and when shouldHashSSID is true each item's SSID field is left null.
                boolean shouldHashSSID = b.a(mode, 1);

                List<a> parsedResults = new ArrayList<a>();
                if (scanResults != null) {
                    for (ScanResult scan : scanResults) {
                        // drop unwanted SSID.
                        if (b.a(clearMode, scan.SSID)) {
                            continue;
                        }

                        a lite = null;
                        if (scan != null) {
                            a item = new a();
                            item.a = b.a(scan.BSSID);
                            item.b = shouldHashSSID ? null : scan.SSID;
                            item.c = scan.level;

                            lite = item;
                        }
                        parsedResults.add(lite);
                    }
                }

                // save the results.
                lastResults = parsedResults;
                // The listener receives the same list instance stored in lastResults, so changes
                // it makes show up in later getLastResults calls.
                resultListener.onResults(lastResults);
            }
        }
    };

    // -------------------------------------------------------------------------------------------
    //
    // Public APIs
    //
    // -------------------------------------------------------------------------------------------

    public static boolean start(Listener listener)
    {
        appContext = com.inmobi.commons.a.a.b();
        // Looper.myLooper ties the Handler, and with it the timeout and receiver callbacks, to the
        // thread that called start.
        return startScan(Looper.myLooper(), listener);
    }

    public static List<a> getLastResults()
    {
        return lastResults;
    }

    // -------------------------------------------------------------------------------------------
    //
    // Internal utilities
    //
    // -------------------------------------------------------------------------------------------

    private static synchronized boolean startScan(Looper handlerLooper, Listener listener)
    {
        if (handler != null) {
            // scans are already running.
            return false;
        }

        Context context = com.inmobi.commons.a.a.b();
        if (context == null) {
            return false;
        }

        // ensure wifi is enabled.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns before any field is set, so a refused start leaves nothing to clean up.
        if (wifi.isWifiEnabled() == false) {
            return false;
        }

        // note the listener and timebomb.
        WifiScanner.listener = listener;
        handler = new Handler(handlerLooper);
        // 10 * 1000L is 10000 milliseconds before timeoutTask runs.
        handler.postDelayed(timeoutTask, 10 * 1000L);

        // register for results, once.
        if(!receiverRegistered) {
            receiverRegistered = true;
            // Passing the handler as scheduler makes onReceive run on that handler's thread; the
            // null permission accepts the broadcast from any sender.
            appContext.registerReceiver(scanReceiver, scanFilter, null, handler);
        }
        // start scanning.
        return wifi.startScan();
    }

    private static synchronized void cleanup()
    {
        // With handler already null the method does nothing, so a second call has no further
        // effect.
        if (handler != null) {
            // remove the timeout timer.
            handler.removeCallbacks(timeoutTask);

            // remove receiver.
            if(receiverRegistered) {
                receiverRegistered = false;
                try {
                    appContext.unregisterReceiver(scanReceiver);
                } catch (IllegalArgumentException ie) {
                    // The receiver was not registered yet
                }
            }

            appContext = null;
            listener = null;
            handler = null;
        }
    }
}
