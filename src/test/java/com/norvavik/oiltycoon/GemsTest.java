/*
 * Robolectric tests that drive the gems tab, the gem store, the share screen and the credits
 * screen for a player that Start.home sets up. Results are read from view text, started intents,
 * toasts and dialogs. Gem totals are checked both against Person.gemsManager and against the
 * on-screen counter, so the screen and the model must agree. A purchase counts as paid only after
 * BillingClient.approveNextPurchase, so each paid path follows that call and each unpaid click is
 * checked to change nothing. Background work is awaited with Start.waitFor on a condition, and
 * pollers() counts live polling threads by their stack frames.
 */
package com.norvavik.oiltycoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.*;
import com.norvavik.oiltycoon.ui.views.AddMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.*;
import static com.norvavik.oiltycoon.Start.row;
import static org.robolectric.Shadows.shadowOf;

/** The gems tab, the gem store, the share screen and the donors' credits. */
@RunWith(RobolectricTestRunner.class)
public class GemsTest {

    /**
     * The cast fails the test if the id names a view that is not a TextView, and a missing id
     * fails it with a NullPointerException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view finds the id anywhere in the activity's window, including
     * views inside fragments.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * A dialog has its own window, so its views are searched from that window's decor view and not
     * from the activity's.
     */
    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    private static long gems() {
        return Person.gemsManager.getGEMS();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * live when it is returned.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each of the four cards must start its own screen, matched by index across the two arrays.
     * Only the store is given BUYEXPLORERPATH "0", the value used for an ordinary visit.
     */
    @Test
    public void gemsTabOpensStoreShareHallOfFameAndMemes() throws Exception {
        HomeActivity home = Start.home("Gemma");
        home.findViewById(R.id.menu_gems).performClick();
        // The gems tab's cards may only exist once the tab switch has been processed, so the loop
        // waits for the first card.
        Start.waitFor(() -> home.findViewById(R.id.cv_gem_store) != null);
        int[] cards = {R.id.cv_gem_store, R.id.cv_share, R.id.cv_hall_of_fame, R.id.cv_community_memes};
        Class<?>[] screens = {StoreActivity.class, ShareActivity.class, HallOfFameActivity.class, MemesActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the intent it returns from the queue, so each
            // iteration sees only the intent its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) assertEquals("0", started.getStringExtra("BUYEXPLORERPATH"));
        }
    }

    /**
     * The store lists six packs in the order of the array. An unapproved purchase leaves the
     * balance alone. An approved one adds the pack's gems and toasts "Success". The store stays
     * open unless it was opened with BUYEXPLORERPATH "1".
     */
    @Test
    public void storeCreditsAPackOnlyWhenPaid() throws Exception {
        Start.home("Gemma");
        long before = gems();
        StoreActivity store = open(StoreActivity.class, new Intent().putExtra("BUYEXPLORERPATH", "0"));
        RecyclerView rv = store.findViewById(R.id.recycler_view);
        String[] packs = {"100", "250", "600", "1500", "4000", "10000"};
        assertEquals(packs.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < packs.length; i++) assertEquals(packs[i], text(row(rv, i), R.id.gems_count));

        row(rv, 1).performClick(); // the stand-in's store: not paid
        // The sleep followed by an always-true wait gives pending work time to run, because
        // waiting for the expected text could never show that nothing changed.
        Thread.sleep(300);
        Start.waitFor(() -> true);
        assertEquals(String.valueOf(before), text(store, R.id.tv_gems));

        BillingClient.approveNextPurchase();
        row(rv, 1).performClick();
        // Row 1 is the 250-gem pack, so the counter must reach before + 250.
        Start.waitFor(() -> text(store, R.id.tv_gems).equals(String.valueOf(before + 250)));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertFalse(store.isFinishing());

        // Sent to buy gems for an explorer: back to the explore tab once a pack is bought.
        StoreActivity forExplorer = open(StoreActivity.class, new Intent().putExtra("BUYEXPLORERPATH", "1"));
        BillingClient.approveNextPurchase();
        // Row 0 is the 100-gem pack, so the balance ends at before + 250 + 100 = before + 350.
        row((RecyclerView) forExplorer.findViewById(R.id.recycler_view), 0).performClick();
        Start.waitFor(forExplorer::isFinishing);
        Intent next = shadowOf(forExplorer).getNextStartedActivity();
        assertEquals(ValuableActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to 0 here, so only an explicit "valuable tab" of 1 passes.
        assertEquals(1, next.getIntExtra("valuable tab", 0));
        assertEquals(before + 350, gems());
    }

    /**
     * Each friend registered with this player's id as pidp is worth 10 gems. Four friends show "40
     * gems" with claim disabled, and five show "50 gems" with claim enabled.
     */
    @Test
    public void shareLinksReferralsAndClaimsFiveOfThem() throws Exception {
        Start.home("Gemma");
        ShareActivity share = open(ShareActivity.class, new Intent());
        share.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The player id stored under "User ID" must appear in the shared text as the link's id
        // parameter, followed by more parameters.
        int pid = SharedPrefService.getInstance().getInt("User ID");
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("studio.example/?id=" + pid + "&"));

        for (int i = 1; i <= 5; i++) {
            // The request is sent directly and only to register the friend, so the response is
            // closed unread.
            new URL("http://api.game.example/Mining-Tycoon/API/v1/registration.php?username=Friend" + i
                    + "&gid=7&pidp=" + pid).openStream().close(); // a friend installs from the link
            if (i == 4) {
                // A fresh screen is opened because the referral count is read as the screen loads
                // and by its polling, not on demand.
                ShareActivity four = open(ShareActivity.class, new Intent());
                Start.waitFor(() -> text(four, R.id.tv_gem_cnt).equals("40 gems"));
                assertFalse(four.findViewById(R.id.cv_claim).isEnabled());
            }
        }
        ShareActivity five = open(ShareActivity.class, new Intent());
        View claim = five.findViewById(R.id.cv_claim);
        Start.waitFor(() -> text(five, R.id.tv_gem_cnt).equals("50 gems"));
        assertTrue(claim.isEnabled());
        long before = gems();
        claim.performClick();
        assertFalse(claim.isEnabled()); // no second claim while the server answers
        // The counter already shows the 50 claimed gems straight after the click, before the
        // server's reply arrives.
        assertEquals(String.valueOf(before + 50), text(five, R.id.tv_gems));
        Start.waitFor(() -> !claim.isEnabled()); // claimed once: nothing left to claim

        // The baseline includes the polls of both screens still open in this test, so finishing
        // them should lower it by exactly two.
        int polling = pollers();
        share.finish(); // left, both screens' referral polls end after their wait
        five.finish();
        // Allows up to 240 × 50 ms = 12 s for both polls to notice their screen has finished, and
        // stops early once the count has dropped by two.
        for (int i = 0; i < 240 && pollers() > polling - 2; i++) Thread.sleep(50);
        assertEquals(polling - 2, pollers());
    }

    /** The share screens' referral polls alive now: threads waiting in a ShareActivity loop. */
    private static int pollers() {
        // A thread counts only if some frame belongs to a class nested in ShareActivity and some
        // frame, not necessarily the same one, is in a method whose name starts with "sleep".
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean share = false, waiting = false;
            for (StackTraceElement f : stack) {
                // Matching on "$" keeps only nested or anonymous classes, so frames of
                // ShareActivity itself never count.
                share |= f.getClassName().startsWith(ShareActivity.class.getName() + "$");
                waiting |= f.getMethodName().startsWith("sleep");
            }
            if (share && waiting) n++;
        }
        return n;
    }

    @Test
    public void shareSpendsFiftyGemsOnExplorerAdsAndXTimesOrRefuses() throws Exception {
        Start.home("Gemma");
        // 150 gems covers exactly three 50-gem spends: explorer to 100, ad removal to 50, and X
        // times to 0.
        SharedPrefService.getInstance().setLong("User Gems", 150); // the player holds 150 gems
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class).setup();
        ShareActivity share = controller.get();
        int explorers = Person.getInstance().getExplorerCount();

        share.findViewById(R.id.btn_buy_explorer).performClick(); // the explore tab asks to buy one
        // The button only starts ValuableActivity. The purchase itself happens through that
        // screen's guide dialog, found below by its accept button's text.
        open(ValuableActivity.class, shadowOf(share).getNextStartedActivity());
        for (Dialog d : ShadowDialog.getShownDialogs()) // over it the explore guide
            if (d.isShowing() && text(d, R.id.accept).equals("Buy new explorer"))
                d.findViewById(R.id.accept).performClick();
        assertEquals("Explorer bought", ShadowToast.getTextOfLatestToast());
        assertEquals(explorers + 1, Person.getInstance().getExplorerCount());
        // Pausing and resuming makes the share screen show the balance spent on the other screen.
        // Without it the counter would not be checked after a refresh.
        controller.pause().resume();
        assertEquals("100", text(share, R.id.tv_gems));

        share.findViewById(R.id.btn_remove_ads).performClick();
        assertEquals("You are using ad free version now", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, share.findViewById(R.id.btn_remove_ads).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.banner_ad_view).getVisibility());
        assertEquals("50", text(share, R.id.tv_gems));

        String xTimes = text(share, R.id.x_times);
        share.findViewById(R.id.btn_x_times).performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The label is a number followed by X, and a purchase doubles it; for example "2X" becomes
        // "4X".
        assertEquals(Integer.parseInt(xTimes.replace("X", "")) * 2 + "X", text(share, R.id.x_times));
        assertEquals("0", text(share, R.id.tv_gems));

        // Out of gems: the buttons go dark, and a tap all the same is refused.
        assertFalse(share.findViewById(R.id.btn_x_times).isEnabled());
        assertFalse(share.findViewById(R.id.btn_buy_explorer).isEnabled());
        // performClick calls the listener even on a disabled view, so the refusal toast proves
        // that the handler checks the balance itself.
        share.findViewById(R.id.btn_x_times).performClick();
        assertEquals("Insufficient Gems", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(share, R.id.tv_gems));
    }

    /**
     * Existing donors are listed with a message popup each. An unapproved donation opens no
     * dialog. An approved one asks for a message and then adds the player as the third donor.
     */
    @Test
    public void creditsListDonorsAndTakeAMessageAfterAPaidDonation() throws Exception {
        HomeActivity home = Start.home("Gemma");
        home.findViewById(R.id.credits).performClick();
        CreditsActivity credits = open(CreditsActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView donors = credits.findViewById(R.id.rv_credits);
        // The donor list gets its adapter only once the donors have loaded.
        Start.waitFor(() -> donors.getAdapter() != null);
        assertEquals("Rita", text(row(donors, 0), R.id.tv_user_name));
        row(donors, 0).findViewById(R.id.iv_user_message).performClick();
        assertEquals("Keep drilling, great game!", text(ShadowDialog.getLatestDialog(), R.id.tv_message_popup));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();

        RecyclerView donations = credits.findViewById(R.id.rv_donations);
        // Clearing the recorded dialogs lets a null latest dialog prove that the unpaid click
        // opened none.
        ShadowDialog.reset();
        row(donations, 0).performClick(); // not paid
        assertNull(ShadowDialog.getLatestDialog());

        BillingClient.approveNextPurchase();
        row(donations, 0).performClick();
        Start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddMessageDialog);
        Dialog message = ShadowDialog.getLatestDialog();
        ((EditText) message.findViewById(R.id.et_message)).setText("Keep pumping");
        message.findViewById(R.id.bt_submit).performClick();
        // Both conditions must hold: the message dialog has closed and the list has grown from two
        // donors to three.
        Start.waitFor(() -> !message.isShowing() && donors.getAdapter().getItemCount() == 3);
        View mine = row(donors, 2);
        assertEquals("Gemma", text(mine, R.id.tv_user_name));
        mine.findViewById(R.id.iv_user_message).performClick();
        assertEquals("Keep pumping", text(ShadowDialog.getLatestDialog(), R.id.tv_message_popup));
    }
}
