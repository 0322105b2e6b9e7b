/*
 * Robolectric tests of platform-facing code: paid purchases restored at the next start, the
 * application's connection flag driven by connectivity broadcasts, and the Wi-Fi scanner handing
 * on results or timing out. The tests drive the main looper by hand with
 * shadowOf(Looper.getMainLooper()), so broadcasts and delayed tasks run at known points. gems()
 * reads the gem count on the home page, and each launch in the purchase test starts a new
 * HomeActivity whose start-up does the restoring.
 */
package com.norvavik.oiltycoon;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.inmobi.signals.b.WifiScanner;
import com.inmobi.signals.b.a;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Purchases restored at start, the connection state, Wi-Fi scans. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /** The home page's gem count, loaded again as when the player turns to another page and back. */
    private static String gems(HomeActivity home) throws Exception {
        // tv_gems exists only once the home page's view is inflated, so the page switch below has
        // a view to refresh.
        Start.waitFor(() -> home.findViewById(R.id.tv_gems) != null);
        BottomNavigationView pages = home.findViewById(R.id.bottom_navigation);
        pages.setSelectedItemId(R.id.menu_upgrade);
        pages.setSelectedItemId(R.id.menu_home);
        return Start.text(home, R.id.tv_gems);
    }

    @Test
    public void unconsumedPurchasesAreCreditedAtTheNextStart() throws Exception {
        HomeActivity home = Start.register("Restorer"); // a new player: the history is empty
        assertEquals("0", gems(home));

        // A paid purchase the app never got to consume (it was closed before it could).
        BillingClient store = BillingClient.newBuilder(home).setListener((code, purchases) -> { }).build();
        // Makes the next billing flow end in a paid purchase; the listener ignores it, so nothing
        // consumes it here.
        BillingClient.approveNextPurchase();
        store.launchBillingFlow(home, BillingFlowParams.newBuilder().setSku("pouch.of.gems").build());

        String pouch = home.getString(R.string.POUCH_OF_GEMS_COUNT);
        // A new start finds the unconsumed purchase and credits POUCH_OF_GEMS_COUNT gems to a
        // count that was 0.
        assertEquals(pouch, gems(Start.launch()));
        assertEquals(pouch, gems(Start.launch())); // consumed: not credited twice
    }

    @Test
    public void connectivityReceiverKeepsTheConnectionState() throws Exception {
        Start.launch();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A connected Wi-Fi network first, then null for no network at all.
        for (NetworkInfo network : new NetworkInfo[]{on, null}) {
            shadowOf(cm).setActiveNetworkInfo(network);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling runs the receiver queued on the main looper before the flag is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The flag must be true after the connected network and false after null.
            assertEquals(network != null, OilTycoonApplication.getAppContext().isConnected());
        }
    }

    @Test
    public void wifiScanResultsReachTheListenerOrItTimesOut() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<String> heard = new ArrayList<>();
        WifiScanner.Listener listener = new WifiScanner.Listener() {
            @Override public void onResults(List<a> results) {
                // Each result becomes one string of its three fields joined by spaces, the first
                // in hex.
                for (a r : results) heard.add(Long.toHexString(r.a) + " " + r.b + " " + r.c);
            }
            @Override public void onTimeout() { heard.add("timeout"); }
        };

        // start must report success while Wi-Fi is enabled.
        assertTrue(WifiScanner.start(listener));
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "", -40, 2412),
                ShadowScanResult.newInstance("Cafe_nomap", "66:77:88:99:aa:bb", "", -70, 2412)));
        // The results broadcast hands the two scan results to the scanner.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the timeout was cancelled
        // Only "Home" reaches the listener; the network whose name ends in "_nomap" is dropped,
        // and 11 seconds of idling add no timeout entry.
        assertEquals(Arrays.asList("1122334455 Home -40"), heard);

        heard.clear();
        // Empty results and no broadcast: this time only the timeout can answer.
        shadowOf(wifi).setScanResults(new ArrayList<ScanResult>());
        assertTrue(WifiScanner.start(listener));
        // Nothing arrives in the first 9900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertTrue(heard.isEmpty());
        // The next 100 ms reach 10 seconds, and onTimeout fires once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("timeout"), heard);
    }
}
