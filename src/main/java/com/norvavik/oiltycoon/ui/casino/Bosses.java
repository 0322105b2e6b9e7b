/*
 * Fixed table of eleven bosses, each holding a display name, an awesomeness level, a cash amount
 * and a mipmap icon id, all read through getters.
 */
package com.norvavik.oiltycoon.ui.casino;

import com.norvavik.oiltycoon.R;

public enum Bosses {
    /**
     * Cash rises in declaration order from 500 to 100,000,000, all within int range; each
     * awesomeness value is an Awesomeness constant passed in as an int.
     */
    hotel_waiter("Hotel Waiter", Awesomeness.one, 500, R.mipmap.g1)
    , super_market_worker("Super Market Staff", Awesomeness.two, 2000, R.mipmap.g2)
    , fire_fighter("Fire Fighter", Awesomeness.three, 5000, R.mipmap.g3)
    , pilot("Pilot", Awesomeness.four, 10000, R.mipmap.g4)
    , doctor("Doctor", Awesomeness.five, 20000, R.mipmap.g5)
    , boxer("Boxer", Awesomeness.six, 50000, R.mipmap.g6)
    , basket_ball_player("Basket Ball Player", Awesomeness.seven, 100000, R.mipmap.g7)
    , scientist("The Mad Scientist", Awesomeness.eight, 1000000, R.mipmap.g8)
    , agent("Agent Nigesh", Awesomeness.nine, 5000000,  R.mipmap.g9)
    , actor("Hollywood Actor", Awesomeness.ten, 10000000,  R.mipmap.g10)
    , mr_cash("Mr Cash", Awesomeness.one, 100000000, R.mipmap.g11);

    /**
     * The fields are package-private and not final, so a write from this package changes the
     * shared enum constant for every user of it.
     */
    String name = "";
    int awesomeness = 0;
    int cash = 0;
    int icon = 0;

    Bosses(String name, int awesomeness, int cash, int icon){//constructor, to wrap variables together
        this.name = name;
        this.awesomeness = awesomeness;
        this.cash = cash;
        this.icon = icon;
    }

    public String getName(){
        return name;
    }
    public int getAwesomeness() { return awesomeness; }
    public int getCash() { return cash; }
    public int getIcon(){return icon;}
    /**
     * Gives the icon's resource id as a decimal string, not the resource name.
     */
    public String getIcon_s(){return String.valueOf(icon);}
}
