/*
 * Robolectric tests of the cards on the upgrade and settings pages of HomeActivity: lottery
 * tickets in the casino, the follow, post and TV rewards, chat, and exchanging gems for cash. Each
 * test starts with Start.home("Croupier") and then sets cash or gems through CashManager and
 * Person.gemsManager, so the amounts are known. The Person and CashManager singletons hold that
 * state across every screen a test opens. open() taps a tab and a card and builds the activity the
 * tap started; accept() and dialogText() read and confirm the TextDialog; get() calls the game's
 * server as another player.
 */
package com.norvavik.oiltycoon;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.NativeProtocol;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.CashManager;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.ChatActivity;
import com.norvavik.oiltycoon.ui.activities.GetCashActivity;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.activities.casino.CasinoActivity;
import com.norvavik.oiltycoon.ui.adapters.ChatAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void lotteryTicketsArePaidFromCashAndTheirWinningsCredited() throws Exception {
        HomeActivity home = Start.home("Croupier");
        // Cash fixed at 1000 so every price and prize below can be traced.
        CashManager.getInstance().setCash(BigInteger.valueOf(1000));
        CasinoActivity casino = open(home, R.id.menu_upgrade, R.id.casino, CasinoActivity.class);
        ((EditText) casino.findViewById(R.id.et_qty)).setText("3");
        casino.findViewById(R.id.btn_buy).performClick(); // three tickets of 100, the price checked first
        // 1000 minus three tickets of 100 leaves $700.
        assertEquals("$700", text(casino.findViewById(R.id.cash)));
        shadowOf(Looper.getMainLooper()).idle(); // LotteryReciever draws them
        NotificationManager manager = casino.getSystemService(NotificationManager.class);
        // The first draw's notification, kept so the second draw's can be told apart from it.
        Notification first = shadowOf(manager).getAllNotifications().get(0);
        ((EditText) casino.findViewById(R.id.et_qty)).setText("2");
        casino.findViewById(R.id.btn_buy).performClick();
        // Two more tickets: 700 minus 200 leaves $500.
        assertEquals("$500", text(casino.findViewById(R.id.cash)));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Takes whichever notification is not the first, so the list's order does not matter.
        Notification second = all.get(all.get(0) == first ? 1 : 0);
        Intent result = shadowOf(second.contentIntent).getSavedIntent(); // its own extras, not the first's
        int won = result.getIntExtra("numWin", -1);
        // The win message is built from the intent's own numWin and the 2 tickets of this
        // purchase.
        assertEquals("You won " + won + "/2 lottery tickets", result.getStringExtra("winDisp"));

        // The notification's intent opens a new HomeActivity.
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, result).setup().get();
        // The permission the activity asked for on start is answered with 0, which is
        // PackageManager.PERMISSION_GRANTED.
        opened.onRequestPermissionsResult(shadowOf(opened).getLastRequestedPermission().requestCode, new String[0], new int[]{0});
        Start.waitFor(() -> dialogText().equals(result.getStringExtra("winDisp")));
        // Each winning ticket adds 1000 to the 500 left: one win gives 1500, two give 2500.
        assertEquals(BigInteger.valueOf(500 + won * 1000), Person.getInstance().getCash());

        casino = open(opened, R.id.menu_upgrade, R.id.casino, CasinoActivity.class);
        // The 10000 ticket costs more than the cash held, which is at most 500 + 2 * 1000 = 2500.
        casino.findViewById(R.id.price_10000).performClick();
        ((EditText) casino.findViewById(R.id.et_qty)).setText("1");
        casino.findViewById(R.id.btn_buy).performClick();
        assertEquals(casino.getString(R.string.insufficient_balance), ShadowToast.getTextOfLatestToast());
        // The refused purchase leaves the cash as it was.
        assertEquals("$" + (500 + won * 1000), text(casino.findViewById(R.id.cash)));
        // Two broadcasts, one per purchase; the refused one sent none.
        assertEquals(2, shadowOf(casino.getApplication()).getBroadcastIntents().size()); // the tickets bought only
    }

    @Test
    public void twitterFacebookAndTvGrantTheirRewards() throws Exception {
        HomeActivity home = Start.home("Croupier");
        home.findViewById(R.id.menu_settings).performClick();
        // Idling lets the settings page finish loading before its cards are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Person.gemsManager.creditGems(20); // gems held before are kept
        long gems = Person.getInstance().getGems();
        home.findViewById(R.id.twitter_follow).performClick();
        accept(home.getString(R.string.follow_twitter_formatted, "50"));
        // The follow reward adds exactly 50 to whatever count was held.
        assertEquals(gems + 50, Person.getInstance().getGems());
        assertEquals(View.GONE, home.findViewById(R.id.twitterLinearLayout).getVisibility()); // once
        assertFalse(SharedPrefService.getInstance().getBoolean(Constants.IS_USER_NAME_REGISTERED)); // a flag of its own

        // With cash at 1000, the post's reward can be read from the change: the cash must go from
        // 1000 to 3000.
        CashManager.getInstance().setCash(BigInteger.valueOf(1000));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.INTERNET); // Android grants it at install
        home.findViewById(R.id.fb_post).performClick();
        accept(home.getString(R.string.share_facebook_formatted, 200));
        // The share dialog runs in FacebookActivity; it answers a post with the SDK's result intent.
        Intent share = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals("feed", share.getStringExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION));
        // Answers the share request with RESULT_OK and the SDK's result intent built from an empty
        // bundle, as a completed post.
        shadowOf(home).receiveResult(share, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(share, new Bundle(), null));
        assertEquals(BigInteger.valueOf(3000), Person.getInstance().getCash());
        assertEquals(home.getString(R.string.facebook_share_rewarded_formatted, 200), ShadowToast.getTextOfLatestToast());
        // A second post on the same day is refused with a toast.
        home.findViewById(R.id.fb_post).performClick();
        assertEquals("Already posted please try next day", ShadowToast.getTextOfLatestToast());

        // No cash update has brought the server's afw yet, so the percent is the app's 15.
        home.findViewById(R.id.watch_tv).performClick();
        accept(home.getString(R.string.watch_tv_formatted, 15));
        shadowOf(Looper.getMainLooper()).idle(); // the video plays and closes
        // 15 percent of 3000 is 450, so the video raises the cash to 3450.
        assertEquals(BigInteger.valueOf(3450), Person.getInstance().getCash());
    }

    @Test
    public void chatShowsOwnAndOthersMessagesAndRefusesAnEmptyOne() throws Exception {
        HomeActivity home = Start.home("Croupier");
        // Registers another player and keeps only the id between the PID tags.
        String pid = get("registration.php?username=Rival&gid=7&pidp=").replaceAll(".*<PID>(.*)</PID>.*", "$1");
        // The message is URL-encoded: "%20" is a space and "%3F" is "?".
        assertEquals("success", get("addchatmessage.php?pid=" + pid + "&gid=7&message=Who%20sells%20diesel%3F"));
        ChatActivity chat = open(home, R.id.menu_settings, R.id.friends, ChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The other player's message has to load before the player's own is sent.
        Start.waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) chat.findViewById(R.id.et_message)).setText("Me, cheap");
        chat.findViewById(R.id.btn_send).performClick();
        Start.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A layout pass creates the view holders that assertChat reads.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertChat(list, 0, ChatAdapter.OTHERS, "Rival", "Who sells diesel?");
        // The player's own message carries the player's registered name.
        assertChat(list, 1, ChatAdapter.MINE, Person.getInstance().getUserName(), "Me, cheap");

        ((EditText) chat.findViewById(R.id.et_message)).setText("  ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(chat.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getCashExchangesFiftyGemsForCash() throws Exception {
        HomeActivity home = Start.home("Croupier");
        CashManager.getInstance().setCash(BigInteger.valueOf(1000));
        // Crediting the difference sets the count to 49 from any lower count: 20 held gives a
        // credit of 29.
        Person.gemsManager.creditGems(49 - Person.gemsManager.getGEMS()); // 49 gems
        GetCashActivity screen = open(home, R.id.menu_settings, R.id.get_cash, GetCashActivity.class);
        screen.findViewById(R.id.btn_get_cash).performClick();
        // One gem short of the 50 needed: refused, with gems and cash unchanged.
        assertEquals(screen.getString(R.string.insufficient_gems), ShadowToast.getTextOfLatestToast());
        assertEquals("49", text(screen.findViewById(R.id.tv_gems)));
        assertEquals("$1000", text(screen.findViewById(R.id.cash)));

        Person.gemsManager.creditGems(1);
        screen.findViewById(R.id.btn_get_cash).performClick();
        assertEquals("0", text(screen.findViewById(R.id.tv_gems)));
        // Exactly 50 gems go, and 10000 is added: 1000 becomes 11000.
        assertEquals("$11000", text(screen.findViewById(R.id.cash)));
    }

    /** Taps the tab and its card, and opens the activity that starts. */
    private static <T extends Activity> T open(HomeActivity home, int tab, int card, Class<T> type) {
        Intent intent = Start.tap(home, tab, card);
        // Checks the started activity before building it, so a wrong card fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Checks the text of the TextDialog on screen and taps its accept button. */
    private static void accept(String text) {
        assertEquals(text, dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        // Idling runs the work the accept button queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText() {
        // Gives "" when no dialog has been shown or the dialog has no R.id.text view, so waitFor
        // can poll this before the dialog appears.
        View text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.text);
        return text == null ? "" : text(text);
    }

    /** Row i of the chat: the player's own (card_chat_mine) or another's, with name and message. */
    private static void assertChat(RecyclerView list, int i, int type, String name, String message) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
        // The view type picks the layout: ChatAdapter.MINE for the player's messages, OTHERS for
        // everyone else's.
        assertEquals(type, row.getItemViewType());
        // Name and message are compared as one string, so a failure shows both.
        assertEquals(name + ": " + message, text(row.itemView.findViewById(R.id.$username)) + ": "
                + text(row.itemView.findViewById(R.id.$message)));
    }

    /** Another player's call to the game's server, through the proxy settings the stand-in set. */
    private static String get(String call) throws Exception {
        try (Scanner in = new Scanner(new URL("http://tycoon-api.example/Mining-Tycoon/API/v1/" + call).openStream(), "UTF-8")) {
            // The "\A" delimiter reads the whole body as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
