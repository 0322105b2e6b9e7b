/*
 * Robolectric tests for a returning player whose saved game is written into SharedPrefService
 * before the first launch. home() starts the app through Start.launch and waits until the rank
 * view exists and the stored name is shown, which is the sign that the saved game has been read.
 * The tests tap cards with HomeCardsTest's helpers and read counters as text. The X-times test
 * advances the main looper's clock and reaches the Appodeal callbacks through reflection. The ads
 * test counts Person's interstitial impressions before and after ads are removed.
 */
package com.norvavik.oiltycoon;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.activities.UpgradeActivity;
import com.norvavik.oiltycoon.ui.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.time.Duration;

import static com.norvavik.oiltycoon.HomeCardsTest.dialogText;
import static com.norvavik.oiltycoon.HomeCardsTest.homeFragment;
import static com.norvavik.oiltycoon.HomeCardsTest.tap;
import static com.norvavik.oiltycoon.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen for a player who comes back to a saved game: the x-times card, the profile
 * picture, the interstitials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class HomeReturningPlayerTest {
    /**
     * Guards savedGame so that its writes happen on the first call only, for as long as this
     * class's static state lasts.
     */
    private static boolean saved;

    /**
     * The game saved earlier, written once before the app first reads it (Person and the tasks keep
     * what they read): 100 mined, 492 cash (the ads test sells six, the milestone test at most eight
     * to reach 500, both under GLOBAL_RANK_COUNT_DOWN), an interstitial every third sell and every
     * second upgrade screen.
     */
    @Before
    public void savedGame() {
        if (saved) return;
        saved = true;
        SharedPrefService store = SharedPrefService.getInstance();
        store.setInt("User ID", 1);
        store.setString("User Name", "Roughneck");
        store.setString("Valuable", "FUEL OIL");
        store.setBoolean("Not first run", true);
        // Every task starts with a tool output of 1 per tap and storage of 100. Sell's storage is
        // then raised to 1000.
        for (String task : new String[]{"Excavate", "Mine", "Sell"}) {
            store.setBigInteger(task + " Tool Level Output", BigInteger.ONE);
            store.setBigInteger(task + " Storage Capacity", BigInteger.valueOf(100));
        }
        store.setBigInteger("Sell Storage Capacity", BigInteger.valueOf(1000));
        // A hundred mined units give the sell card stock to draw from.
        store.setBigInteger("Mine Count", BigInteger.valueOf(100));
        store.setBigInteger("User Cash", BigInteger.valueOf(492));
        store.setInt("afs", 3);
        store.setInt("afu", 2);
    }

    /**
     * The name check waits for "Roughneck" from the saved game, so the screen is known to show the
     * stored profile and not a fresh player.
     */
    private static HomeActivity home() throws Exception {
        HomeActivity home = Start.launch();
        Start.waitFor(() -> home.findViewById(R.id.rank) != null && text(home, R.id.name).equals("Roughneck"));
        return home;
    }

    /**
     * Throws NumberFormatException if the view shows anything other than a plain integer, such as
     * the dashes of an idle timer.
     */
    private static int count(HomeActivity home, int id) {
        return Integer.parseInt(text(home, id));
    }

    @Test
    public void xTimesCardPlaysAVideoThenCardsGiveTwiceForAMinute() throws Exception {
        HomeActivity home = home();
        HomeFragment fragment = homeFragment(home);
        View excavate = home.findViewById(R.id.operation_one_card);
        // The dashes mean that no 2X period is running.
        assertEquals("- - : - -", text(home, R.id.timer));

        home.findViewById(R.id.card_x_times).performClick();
        assertEquals("Watch a video and every card gives 2X for a while. Get 2X now?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        // Two seconds of looper time let the rewarded video finish and start the period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(home.getString(R.string.watch_video_x_times_reward), ShadowToast.getTextOfLatestToast());
        // After about two of its 60 seconds have passed, the timer must read between 00:50 and
        // 00:59.
        assertTrue(text(home, R.id.timer), text(home, R.id.timer).matches("00:5\\d"));
        int before = count(home, R.id.operation_one_counter);
        tap(fragment, excavate, 1);
        // The tool gives 1 per tap, so 2X makes a single tap add 2.
        assertEquals(before + 2, count(home, R.id.operation_one_counter));
        fragment.onPause(); // the screen paused and resumed keeps the seconds left
        fragment.onResume();

        // Sixty more seconds run the period out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("- - : - -", text(home, R.id.timer));
        fragment.onPause(); // run out, the period does not come back
        fragment.onResume();
        // Appodeal's static rewardedVideoCallbacks field is read by reflection so that a close
        // event can be fired as the ad library would.
        Field callbacks = Appodeal.class.getDeclaredField("rewardedVideoCallbacks");
        callbacks.setAccessible(true);
        ((RewardedVideoCallbacks) callbacks.get(null)).onRewardedVideoClosed(false); // nor with a video closed before its end
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("- - : - -", text(home, R.id.timer));
        tap(fragment, excavate, 1);
        // Back to 1 per tap: before + 2 from the doubled tap and + 1 from this one.
        assertEquals(before + 3, count(home, R.id.operation_one_counter));

        Start.launched.recreate(); // turned, the restored home page takes the 2X
        HomeActivity turned = Start.launched.get();
        // The recreated activity asks for a permission again. Answering with 0,
        // PERMISSION_GRANTED, lets its setup carry on to the home page.
        turned.onRequestPermissionsResult(shadowOf(turned).getLastRequestedPermission().requestCode, new String[0], new int[]{0});
        Start.waitFor(() -> turned.findViewById(R.id.rank) != null);
        turned.findViewById(R.id.card_x_times).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(turned, R.id.timer), text(turned, R.id.timer).matches("00:5\\d"));
    }

    @Test
    public void profilePictureFollowsTheCashMilestone() throws Exception {
        HomeActivity home = home();
        HomeFragment fragment = homeFragment(home);
        ImageView profile = (ImageView) fragment.getView().findViewById(R.id.profile);
        // At 492 cash the profile picture is the toxic image.
        assertEquals(R.mipmap.toxic, shadowOf(profile.getDrawable()).getCreatedFromResId());

        // Stops as soon as cash reads 500, or after eight sells, whichever comes first.
        for (int i = 0; i < 8 && !text(home, R.id.cash).equals("500"); i++)
            tap(fragment, home.findViewById(R.id.sell_card), 1);
        assertEquals("500", text(home, R.id.cash));
        // The picture changes to g1 after the cash update, not during the tap, so the test waits
        // for it.
        Start.waitFor(() -> shadowOf(profile.getDrawable()).getCreatedFromResId() == R.mipmap.g1);
    }

    @Test
    public void interstitialsEveryThirdSellAndSecondUpgradeScreenUntilAdsAreRemoved() throws Exception {
        SharedPrefService store = SharedPrefService.getInstance();
        // Impressions start at 3 and the sell counter at 0, so the counting starts from known
        // values.
        store.setLong("Interstitial Impressions", 3);
        store.setInt("Sell Interstitial count", 0);
        HomeActivity home = home();
        HomeFragment fragment = homeFragment(home);
        View sell = home.findViewById(R.id.sell_card);
        Person person = Person.getInstance();

        // Two sells are short of every third sell, so impressions stay at 3.
        tap(fragment, sell, 2);
        assertEquals(3, person.getInterstitialImpression());
        tap(fragment, sell, 1);
        assertEquals(4, person.getInterstitialImpression());
        // The first upgrade screen shows no interstitial and the second does, which brings
        // impressions to 5 and the remove-ads offer.
        openToolUpgrades(home);
        assertEquals(4, person.getInterstitialImpression());
        openToolUpgrades(home);
        assertEquals(5, person.getInterstitialImpression());
        assertEquals(home.getString(R.string.dialog_remove_ads_text), dialogText());

        // Once ads are removed, three sells and two upgrade screens, which would otherwise add two
        // impressions, must leave the count at 5.
        BillingClient.approveNextPurchase();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.remove_ads).getVisibility());
        tap(fragment, sell, 3);
        openToolUpgrades(home);
        openToolUpgrades(home);
        assertEquals(5, person.getInterstitialImpression());
    }

    /** Taps the Tools card of the upgrade tab and opens the screen it starts. */
    private static void openToolUpgrades(HomeActivity home) {
        home.findViewById(R.id.tools).performClick();
        // The screen must be built and set up for its interstitial check to run. The idle below
        // lets any ad it queues take effect.
        Robolectric.buildActivity(UpgradeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
