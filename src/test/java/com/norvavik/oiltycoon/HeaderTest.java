/*
 * Robolectric tests for the three home header buttons, each starting from Start.home("Header").
 * openProfile follows the intent queued by the profile button and waits until the name field is
 * filled. save types into the fields and returns the toast the save produces. The profile checks
 * run one field at a time, so each call leaves exactly one rule broken. The save button appears
 * only after a password is added on the upgrade tab. Remove ads is tried unpaid and then paid.
 */
package com.norvavik.oiltycoon;

import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home header's profile, save and remove-ads buttons. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    /** The first call registers "Header"; later ones reopen the app as that player. */
    private static ProfileActivity openProfile(HomeActivity home) throws Exception {
        home.findViewById(R.id.profile).performClick();
        // The intent queued by the header click is what gives ProfileActivity its arguments, so it
        // is built from that intent and not from a new one.
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Start.waitFor(() -> "Header".equals(((TextView) p.findViewById(R.id.name)).getText().toString()));
        return p;
    }

    private static String field(ProfileActivity p, int id) {
        return ((EditText) p.findViewById(id)).getText().toString();
    }

    /** Types name, email and mobile, taps save and returns the toast. */
    private static String save(ProfileActivity p, String name, String email, String mobile) throws Exception {
        ((EditText) p.findViewById(R.id.et_email)).setText(email);
        ((EditText) p.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) p.findViewById(R.id.et_name)).setText(name);
        // Clearing toasts first keeps the wait below from returning the previous save's message.
        ShadowToast.reset();
        p.findViewById(R.id.save_profile).performClick();
        Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileLoadsAndSavesWithItsChecks() throws Exception {
        HomeActivity home = Start.home("Header");
        ProfileActivity p = openProfile(home);
        assertEquals("", field(p, R.id.et_mobile)); // the server's "0": none yet
        // The gender message comes first even though name, email and mobile are all valid.
        assertEquals("Please select a gender", save(p, "Ann", "ann@example.com", "5551234"));
        ((RadioButton) p.findViewById(R.id.rb_female)).setChecked(true);
        // A name of a single space is refused as if it were empty.
        assertEquals("Please enter valid name", save(p, " ", "ann@example.com", "5551234"));
        // An address with no dot after the @ is refused.
        assertEquals("Please enter valid email", save(p, "Ann", "ann@example", "5551234"));
        assertEquals("Please enter valid mobile number", save(p, "Ann", "ann@example.com", ""));
        assertEquals(p.getString(R.string.saved_successfully), save(p, "Ann Lee", "ann@example.com", "5551234"));

        ProfileActivity shown = p; // the server out of reach: the save fails
        // Start.offline runs the save with the server unreachable. The lambda needs an effectively
        // final variable, which is why p is copied into shown.
        Start.offline(() -> assertEquals(shown.getString(R.string.please_try_again), save(shown, "Bea", "bea@example.com", "999")));

        // The profile is reloaded from the server, so the failed save must have left the earlier
        // successful values in place.
        p = openProfile(home); // loaded back from the server
        assertEquals("Ann Lee ann@example.com 5551234", field(p, R.id.et_name) + " " + field(p, R.id.et_email) + " " + field(p, R.id.et_mobile));
        assertTrue(((RadioButton) p.findViewById(R.id.rb_female)).isChecked());
        ((EditText) p.findViewById(R.id.et_name)).setText("Ann Li"); // a new name, the email retyped as it was
        ((EditText) p.findViewById(R.id.et_email)).setText("ann@example.com");
        assertEquals(View.VISIBLE, p.findViewById(R.id.save_profile).getVisibility());
    }

    @Test
    public void saveShowsOncePasswordAddedAndStoresTheGameOnTheServer() throws Exception {
        HomeActivity home = Start.home("Header");
        View save = home.findViewById(R.id.save);
        // Save stays hidden until the player has a password.
        assertEquals(View.GONE, save.getVisibility());
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_upgrade);
        home.findViewById(R.id.addPassword).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.password)).setText("oil 123");
        ((EditText) login.findViewById(R.id.confirm_password)).setText("oil 123");
        login.findViewById(R.id.login).performClick();
        String saved = home.getString(R.string.saved_successfully);
        // Adding the password itself produces the saved toast. The wait must finish before the
        // save button's visibility is checked.
        Start.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, save.getVisibility());

        ShadowToast.reset();
        save.performClick();
        Start.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        // Logging in with the same password (its space encoded as %20) returns what the server
        // holds. The reply must carry a JSON object with ETL and UCP keys inside DATA tags.
        String stored = Person.getInstance().call("http://api.game.example/Mining-Tycoon/API/v1/loginapi.php?username=Header&password=oil%20123");
        // The reply is passed as the failure message, so a mismatch shows what the server actually
        // sent.
        assertTrue(stored, stored.matches(".*<DATA>\\{.*\"ETL\":.*\"UCP\":.*\\}</DATA>.*"));
    }

    @Test
    public void removeAdsOffersThePurchaseAndHidesOncePaid() throws Exception {
        HomeActivity home = Start.home("Header");
        View removeAds = home.findViewById(R.id.remove_ads);
        for (boolean paid : new boolean[]{false, true}) { // the billing stand-in answers unpaid unless approved
            if (paid) BillingClient.approveNextPurchase();
            removeAds.performClick();
            Dialog offer = ShadowDialog.getLatestDialog();
            // Both rounds must show the same offer dialog before the purchase is tried.
            assertEquals(home.getString(R.string.dialog_remove_ads_text), ((TextView) offer.findViewById(R.id.text)).getText().toString());
            offer.findViewById(R.id.accept).performClick();
            // An always-true wait only lets pending billing work run before the checks.
            Start.waitFor(() -> true);
            // Unpaid, the button stays visible and ads stay on. Paid, the button is hidden and
            // Person reports ads removed.
            assertEquals(paid ? View.GONE : View.VISIBLE, removeAds.getVisibility());
            assertEquals(paid, Person.getInstance().isAdsRemoved());
        }
    }
}
