/*
 * Drives the upgrade tab through Robolectric against the game's server. Each test opens the home
 * screen with home(), taps a card on the upgrade tab, builds the screen the card's intent names,
 * and checks rows, prices, cash and dialogs. openList checks the intent and the one-time guide
 * dialog before handing back the list, and row() lays that list out so its rows exist. The player
 * carries over between methods, so cash is read first as a baseline c0 and every cash check is
 * relative to it. get() calls the server directly to create state that another device would.
 */
package com.norvavik.oiltycoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.activities.UpgradeActivity;
import com.norvavik.oiltycoon.ui.views.LoginDialog;
import com.norvavik.oiltycoon.ui.views.RegistrationDialog;
import com.norvavik.oiltycoon.ui.views.TextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;
import static com.norvavik.oiltycoon.Start.text;

/** The upgrade tab. All methods share one player, registered through Skip by whichever runs first. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /** The home screen of the class's player: a skipped player on the first launch, the same one later. */
    private static HomeActivity home() throws Exception {
        HomeActivity a = Start.launch();
        // The wait ends on whichever comes first: a fresh install shows RegistrationDialog, while
        // a player registered by an earlier method goes straight to the home screen, where the
        // rank view is present.
        Start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegistrationDialog || a.findViewById(R.id.rank) != null);
        // A missing rank view means the dialog came first. Skip registers the player under a name
        // not chosen here, which is why the next wait checks only that the name is non-empty.
        if (a.findViewById(R.id.rank) == null)
            ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();
        Start.waitFor(() -> a.findViewById(R.id.rank) != null && !Start.text(a, R.id.name).isEmpty());
        return a;
    }

    /** Taps the upgrade tab, then the card, and returns the activity the card asks for. */
    private static Intent card(HomeActivity a, int card) throws Exception {
        return Start.tap(a, R.id.menu_upgrade, card);
    }

    private static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Measuring with (0, 0) and laying out at 1000 by 3000 pixels makes the RecyclerView bind
        // its view holders. Without this layout pass, findViewHolderForAdapterPosition returns
        // null and reading itemView fails.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String cash(Activity a) {
        // The cash label is looked up under the activity's content view, so this helper works for
        // any screen whose layout holds R.id.cash.
        return text(a.findViewById(android.R.id.content), R.id.cash);
    }

    /** Opens the upgrade list the card starts, accepting the guide when it shows; returns the list. */
    private static UpgradeActivity openList(Intent intent, String type, String guide) {
        assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("Upgrade Type"));
        // The latest dialog is captured before the activity is built, so a first visit can be told
        // from a later one. A guide shown during setup replaces it; with no guide, the latest
        // dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        UpgradeActivity up = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        if (guide == null) {
            assertSame("the guide shows on the first visit only", before, d);
        } else {
            // The shown text must be the guide string passed in, so each card is checked against
            // its own resource. Accepting must then dismiss it.
            assertTrue(d instanceof TextDialog && d.isShowing());
            assertEquals(guide, ((TextView) d.findViewById(R.id.text)).getText().toString());
            d.findViewById(R.id.accept).performClick();
            assertFalse(d.isShowing());
        }
        return up;
    }

    @Test
    public void toolsCardListsToolsAndUpgradesForCash() throws Exception {
        HomeActivity a = home();
        long c0 = Person.getInstance().getCash().longValue(); // below the first price: 0, or what earlier sells left
        UpgradeActivity up = openList(card(a, R.id.tools), "Tools", a.getString(R.string.upgrade_tools_guide));
        String[] types = {"Excavate", "Mine", "Sell"};
        // All three tools start the same way: level 2 over previous level 1, at a price of $20.
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], text(row(up, i), R.id.type));
            assertEquals("Level 2", text(row(up, i), R.id.level));
            assertEquals("1", text(row(up, i), R.id.previous_level));
            assertEquals("Price $20", text(row(up, i), R.id.cost));
        }
        assertEquals("$" + c0, cash(up));

        // With cash at c0, below the $20 price, the tap is refused: the toast appears and neither
        // the level nor the cash changes.
        row(up, 0).performClick();
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertEquals("Level 2", text(row(up, 0), R.id.level));
        assertEquals("$" + c0, cash(up));

        // Adding 70 makes the cash c0 + 70. The first upgrade costs 20, leaving c0 + 50; the
        // second costs the $50 then shown, leaving exactly c0. The cash label thus traces both
        // payments.
        Person.getInstance().increase_cash(70);
        row(up, 0).performClick();
        assertEquals("Level 3", text(row(up, 0), R.id.level));
        assertEquals("Price $50", text(row(up, 0), R.id.cost)); // 3 * 25 - 30 = 45, rounded to 50
        assertEquals("$" + (c0 + 50), cash(up));
        row(up, 0).performClick();
        assertEquals("Level 4", text(row(up, 0), R.id.level));
        assertEquals("Price $70", text(row(up, 0), R.id.cost));
        assertEquals("$" + c0, cash(up));
        // Only the tapped row changed; Mine and Sell keep level 2, so each tool's level is kept
        // apart.
        assertEquals("Level 2", text(row(up, 1), R.id.level));
        assertEquals("Level 2", text(row(up, 2), R.id.level));

        // Passing null as the guide makes openList assert that no dialog appears. Level 4 shows
        // that the upgrade outlived the first UpgradeActivity.
        UpgradeActivity again = openList(card(a, R.id.tools), "Tools", null);
        assertEquals("Level 4", text(row(again, 0), R.id.level));
    }

    @Test
    public void storageCardListsStorageAndUpgradesCapacity() throws Exception {
        HomeActivity a = home();
        long c0 = Person.getInstance().getCash().longValue();
        UpgradeActivity up = openList(card(a, R.id.storage), "Storage", a.getString(R.string.upgrade_storage_guide));
        // Row 2 is the Sell storage: at level 2 it holds 200 and costs $20.
        assertEquals("Sell", text(row(up, 2), R.id.type));
        assertEquals("Level 2", text(row(up, 2), R.id.level));
        assertEquals("200", text(row(up, 2), R.id.capacity));
        assertEquals("Price $20", text(row(up, 2), R.id.cost));

        // Exactly the price is added, so the upgrade brings cash back to c0. Capacity then rises
        // by 100 to 300 and the price becomes $50, while row 0 keeps 200.
        Person.getInstance().increase_cash(20);
        row(up, 2).performClick();
        assertEquals("Level 3", text(row(up, 2), R.id.level));
        assertEquals("300", text(row(up, 2), R.id.capacity));
        assertEquals("Price $50", text(row(up, 2), R.id.cost));
        assertEquals("$" + c0, cash(up));
        assertEquals("200", text(row(up, 0), R.id.capacity));

        // With only c0 left, the $50 upgrade is refused and the level stays at 3.
        row(up, 2).performClick();
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertEquals("Level 3", text(row(up, 2), R.id.level));
    }

    @Test
    public void addPasswordRenamesSkippedPlayerAndSetsPassword() throws Exception {
        HomeActivity a = home();
        // Kept to check that the login dialog is prefilled with it, and that after the rename this
        // name no longer logs in with the new password.
        String skippedName = Start.text(a, R.id.name);
        get("registration.php?username=UpTaken&gid=7&pidp="); // another device took this name
        // The card shows once the server says the player has no password: at the rank refresh after ten sells.
        for (int card : new int[]{R.id.operation_one_card, R.id.operation_two_card, R.id.sell_card})
            for (int i = 0; i < 10; i++)
                a.findViewById(card).performClick();
        // The preference is polled until it reads -1, the state in which the test expects the
        // add-password row to show.
        Start.waitFor(() -> SharedPrefService.getInstance().getInt("Is Password Saved") == -1);
        a.findViewById(R.id.menu_upgrade).performClick();
        // A condition that is already true still idles the main looper once before returning,
        // which lets the tab switch finish before the row's visibility is read.
        Start.waitFor(() -> true);
        View row = a.findViewById(R.id.passwordLinearLayout);
        assertEquals(View.VISIBLE, row.getVisibility());

        // The dialog must be a LoginDialog with an editable name prefilled with the skipped name
        // and a visible confirm field.
        a.findViewById(R.id.addPassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginDialog);
        EditText name = d.findViewById(R.id.user_name);
        assertTrue(name.isEnabled());
        assertEquals(skippedName, name.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.confirm_password).getVisibility());
        ((EditText) d.findViewById(R.id.password)).setText("oil 123");
        ((EditText) d.findViewById(R.id.confirm_password)).setText("oil 123");

        // The name taken on the server by the registration call above is refused with
        // username_exists. The dialog stays open so the same fields can be retried.
        name.setText("UpTaken");
        d.findViewById(R.id.login).performClick();
        Start.waitFor(() -> ShadowToast.showedToast(a.getString(R.string.username_exists)));
        assertTrue(d.isShowing());

        // A free name succeeds: the dialog closes, the password row hides and Person takes the new
        // name.
        name.setText("UpRenamed");
        d.findViewById(R.id.login).performClick();
        Start.waitFor(() -> ShadowToast.showedToast("registered success"));
        assertFalse(d.isShowing());
        assertEquals(View.GONE, row.getVisibility());
        assertEquals("UpRenamed", Person.getInstance().getUserName());
        // The server confirms the rename: the new name with the password gets a body starting
        // "<GUID>", while the skipped name with the same password gets one starting "-". The space
        // in the password is sent as %20.
        assertTrue(get("loginapi.php?username=UpRenamed&password=oil%20123").startsWith("<GUID>"));
        assertTrue(get("loginapi.php?username=" + skippedName + "&password=oil%20123").startsWith("-"));
    }

    /** A call to the game's server as another device makes it. */
    private static String get(String call) throws Exception {
        // Plain GETs to the game's API path, made outside the app. The Scanner's \A delimiter
        // makes the whole body one token, and an empty body gives "".
        try (InputStream in = new URL("http://tycoon-api.example/Mining-Tycoon/API/v1/" + call).openStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
