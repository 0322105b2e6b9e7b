/*
 * Sells gem packs. onCreate builds six InAppProduct entries, each pairing a SKU constant with a
 * gem count parsed from a string resource, and shows them in a two-column grid. Tapping a pack
 * starts BillingManager's purchase flow. Its response listener calls savePurchase, which credits
 * the purchase through Person on a worker thread. Back on the main thread it refreshes the gem
 * label and, when the screen was opened from the explorer path, opens ValuableActivity and closes
 * itself.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.InAppProduct;
import com.norvavik.oiltycoon.ui.adapters.SpizenStoreAdapter;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.services.BillingManager;

import java.util.ArrayList;

/**
 * Gem store: the six gem packs, bought through Play billing. Opened with BUYEXPLORERPATH "1" when
 * gems were short for an explorer, it goes back to the explore tab once a pack is bought.
 */
public class StoreActivity extends AppCompatActivity {

    /**
     * Shows the gem balance from Person.gemsManager. It is set at creation and again after each
     * saved purchase.
     */
    private TextView tvGems;
    private RecyclerView recyclerView;
    private SpizenStoreAdapter adapter;
    private BillingManager billingManager;
    private Person person;
    /**
     * Read from the BUYEXPLORERPATH extra. It is null when the extra is absent, and the "1".equals
     * check treats that as a normal visit.
     */
    private String buyExplorerPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.gem_store_title);
        person = Person.getInstance();
        buyExplorerPath = getIntent().getStringExtra("BUYEXPLORERPATH");
        // Created once per activity, so every pack's click goes through this same BillingManager.
        billingManager = new BillingManager(this);

        tvGems = findViewById(R.id.tv_gems);
        tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        ArrayList<InAppProduct> products = new ArrayList<>();
        // Gem counts come from string resources. A value that is not a plain integer makes
        // Integer.parseInt throw, and the screen then fails to open.
        products.add(new InAppProduct(Constants.FISTFUL_OF_GEMS_SKU_ID, Integer.parseInt(getString(R.string.FISTFUL_OF_GEMS_COUNT))));
        products.add(new InAppProduct(Constants.POUCH_OF_GEMS_SKU_ID, Integer.parseInt(getString(R.string.POUCH_OF_GEMS_COUNT))));
        products.add(new InAppProduct(Constants.BUCKET_OF_GEMS_SKU_ID, Integer.parseInt(getString(R.string.BUCKET_OF_GEMS_COUNT))));
        products.add(new InAppProduct(Constants.BARREL_OF_GEMS_SKU_ID, Integer.parseInt(getString(R.string.BARREL_OF_GEMS_COUNT))));
        products.add(new InAppProduct(Constants.WAGON_OF_GEMS_SKU_ID, Integer.parseInt(getString(R.string.WAGON_OF_GEMS_COUNT))));
        products.add(new InAppProduct(Constants.MOUNTAIN_OF_GEMS_SKU_ID, Integer.parseInt(getString(R.string.MOUNTAIN_OF_GEMS_COUNT))));
        // Packs are shown in the order they were added. With two columns the six packs fill three
        // rows, left cell then right.
        adapter = new SpizenStoreAdapter(this, products);
        adapter.setListener(new OnRecyclerObjectClickListener<InAppProduct>() {
            @Override
            public void onItemClicked(InAppProduct item, int position) {
                // The gems are credited only when BillingManager calls back onPurchaseResponse,
                // not on the tap itself. Each tap starts a new flow for that pack's SKU.
                billingManager.startPurchaseFlow(item.getSku(), new BillingManager.CustomizedPurchaseResponseListener() {
                    @Override
                    public void onPurchaseResponse(Purchase purchase) {
                        savePurchase(purchase);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Credits the pack's gems (savePurchase also sends them to the server, so off the main thread).
     */
    private void savePurchase(final Purchase purchase) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                person.savePurchase(purchase);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The balance is read after person.savePurchase has returned, so the label
                        // shows the total with the new pack credited.
                        tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
                        Toast.makeText(StoreActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        // The constant comes first, so a missing extra (null) counts as false
                        // instead of throwing.
                        if ("1".equals(buyExplorerPath)) {
                            Intent intent = new Intent(StoreActivity.this, ValuableActivity.class);
                            // ValuableActivity gets 1 under the "valuable tab" key. finish then
                            // drops the store, so going back from there does not return here.
                            intent.putExtra("valuable tab", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back and is consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
