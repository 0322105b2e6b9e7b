// Stand-in for an InMobi SDK internal (not served by any registry here): the helpers WifiScanner
// uses to read the Wi-Fi flags of com.inmobi.signals.o, filter scan results and convert BSSIDs.
package com.inmobi.signals.b;

import com.inmobi.signals.o;

import java.util.Locale;

public final class b {
    /** Networks whose SSID ends so have asked not to be collected. */
    private static final String OPT_OUT_SUFFIX = "_nomap";

    private b() {
    }

    /** Whether the flags ask to drop opted-out networks. */
    public static boolean a(int flags) {
        return a(flags, o.Wifi.FLAG_DROP_OPTED_OUT);
    }

    /** Whether the flag at the given bit position is set. */
    public static boolean a(int flags, int bit) {
        return ((flags >> bit) & 1) != 0;
    }

    /** Whether a network with this SSID is to be dropped: only opted-out ones, and only if asked. */
    public static boolean a(boolean dropOptedOut, String ssid) {
        return dropOptedOut && ssid != null
                && ssid.toLowerCase(Locale.US).endsWith(OPT_OUT_SUFFIX);
    }

    /** The BSSID "aa:bb:cc:dd:ee:ff" as a 48-bit number; 0 when it is missing or malformed. */
    public static long a(String bssid) {
        if (bssid == null) {
            return 0L;
        }
        String[] parts = bssid.split("[:\\-]");
        if (parts.length != 6) {
            return 0L;
        }
        long value = 0L;
        for (String part : parts) {
            if (part.length() < 1 || part.length() > 2) {
                return 0L;
            }
            int octet;
            try {
                octet = Integer.parseInt(part, 16);
            } catch (NumberFormatException e) {
                return 0L;
            }
            value = (value << 8) | octet;
        }
        return value;
    }
}
