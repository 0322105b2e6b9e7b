// Stand-in for an InMobi SDK internal (not served by any registry here): the signals configuration
// that WifiScanner reads, as a singleton holding the Wi-Fi flags in o.a().a_4.a.j.
package com.inmobi.signals;

public final class o {
    private static final o INSTANCE = new o();

    /** The signals configuration in force. */
    public final Signals a_4 = new Signals();

    private o() {
    }

    public static o a() {
        return INSTANCE;
    }

    public static final class Signals {
        /** The Wi-Fi part of the configuration. */
        public final Wifi a = new Wifi();
    }

    public static final class Wifi {
        /** Drop networks whose SSID opts out of collection (ends in "_nomap"). */
        public static final int FLAG_DROP_OPTED_OUT = 0;
        /** Leave the SSID out of each result. */
        public static final int FLAG_OMIT_SSID = 1;

        /** Bit set of the FLAG_* bit positions above; by default opted-out networks are dropped. */
        public volatile int j = 1 << FLAG_DROP_OPTED_OUT;
    }
}
