// Stand-in for an InMobi SDK internal (not served by any registry here): one Wi-Fi scan result as
// WifiScanner hands it to its listener.
package com.inmobi.signals.b;

public final class a {
    /** The access point's BSSID (MAC address) as a 48-bit number; 0 when it was unreadable. */
    public long a;
    /** The network name, or null when the configuration leaves it out. */
    public String b;
    /** The signal level in dBm. */
    public int c;
}
