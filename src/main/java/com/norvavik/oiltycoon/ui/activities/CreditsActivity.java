/*
 * Lists the donors with their messages and offers six donation amounts. Tapping an amount starts a
 * purchase through the billing manager. When the purchase response arrives, a dialog asks for the
 * donor's message and posts it on a worker thread. On success the dialog closes and the donors are
 * fetched again into a new adapter.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.InAppProduct;
import com.norvavik.oiltycoon.ui.adapters.CreditsAdapter;
import com.norvavik.oiltycoon.ui.adapters.DonationAdapter;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.services.BillingManager;
import com.norvavik.oiltycoon.ui.views.AddMessageDialog;

import java.util.ArrayList;

/**
 * Credits: the donors with their messages, and the donations. A donation that goes through asks
 * for the donor's message, sends it and reloads the donors.
 */
public class CreditsActivity extends AppCompatActivity {

    private RecyclerView rvCredits, rvDonations;
    private DonationAdapter donationAdapter;
    private BillingManager billingManager;
    private AddMessageDialog addMessageDialog;
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.credits_title);
        person = Person.getInstance();
        billingManager = new BillingManager(this);

        rvCredits = findViewById(R.id.rv_credits);
        rvCredits.setLayoutManager(new LinearLayoutManager(this));
        rvDonations = findViewById(R.id.rv_donations);
        // Three columns, so the six donation buttons fill two rows.
        rvDonations.setLayoutManager(new GridLayoutManager(this, 3));

        // Each donation's count holds its dollar amount, paired with the SKU that is passed to the
        // purchase flow when it is tapped.
        ArrayList<InAppProduct> donations = new ArrayList<>();
        donations.add(new InAppProduct(Constants.DONATION_1_DOLLARS, 1));
        donations.add(new InAppProduct(Constants.DONATION_2_DOLLARS, 2));
        donations.add(new InAppProduct(Constants.DONATION_3_DOLLARS, 3));
        donations.add(new InAppProduct(Constants.DONATION_5_DOLLARS, 5));
        donations.add(new InAppProduct(Constants.DONATION_10_DOLLARS, 10));
        donations.add(new InAppProduct(Constants.DONATION_20_DOLLARS, 20));
        donationAdapter = new DonationAdapter(this, donations);
        donationAdapter.setListener(new OnRecyclerObjectClickListener<InAppProduct>() {
            @Override
            public void onItemClicked(InAppProduct item, int position) {
                billingManager.startPurchaseFlow(item.getSku(), new BillingManager.CustomizedPurchaseResponseListener() {
                    @Override
                    public void onPurchaseResponse(Purchase purchase) {
                        // runOnUiThread makes the dialog be built and shown on the UI thread,
                        // whichever thread delivers the purchase callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAddMessageDialog();
                            }
                        });
                    }
                });
            }
        });
        rvDonations.setAdapter(donationAdapter);
        // The donors load in the background, and the credits list has no adapter until the answer
        // arrives.
        loadDonors();
    }

    private void loadDonors() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArraysData arraysData = person.getDonatedUsers();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each load sets a fresh adapter, so a reload after a donation shows the
                        // updated donors.
                        rvCredits.setAdapter(new CreditsAdapter(arraysData, CreditsActivity.this));
                    }
                });
            }
        }).start();
    }

    /**
     * Each call builds a new dialog into the same field. The cancel path and the successful send
     * path both dismiss whatever that field holds when they run.
     */
    private void showAddMessageDialog() {
        addMessageDialog = new AddMessageDialog(this, new AddMessageDialog.OnAddMessageDialogListener() {
            @Override
            public void onSubmitClick(String donationMessage) {
                sendMessage(donationMessage);
            }

            @Override
            public void onCancelClick() {
                addMessageDialog.dismiss();
            }
        });
        // The dialog is not cancelable, so back or an outside tap cannot close it. Only Cancel or
        // a successful send closes it.
        addMessageDialog.setCancelable(false);
        addMessageDialog.show();
        // The dialog's views exist only once it is shown.
        addMessageDialog.setTextView(getString(R.string.donation_message_prompt));
        addMessageDialog.setSubmitButtonVisibility();
        addMessageDialog.setCancelButtonVisibility();
    }

    /**
     * The dialog stays open if the message could not be sent, so it can be sent again.
     */
    private void sendMessage(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The insert runs off the UI thread, and its result is carried back to the UI
                // thread as a final boolean.
                final boolean sent = person.insertAddMessage(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sent) {
                            // The field still holds the dialog the message came from, because a
                            // new one is created only after another purchase response.
                            addMessageDialog.dismiss();
                            loadDonors();
                        } else {
                            Toast.makeText(CreditsActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button. All other menu items go to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
