/*
 * One screen serves two lists, chosen by the "Upgrade Type" extra: isTools is true only for
 * "Tools", so any other value, or none, shows storages. onCreate builds the list, marks the
 * tutorial then running as shown, may show a guide dialog and, when ads are not removed and Person
 * asks for it, an interstitial. Each tap maps the row's type to one of six Person upgrade calls.
 * Any result other than -1 redraws the cash label and the rows through loadList.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.Storage;
import com.norvavik.oiltycoon.bl.models.Tool;
import com.norvavik.oiltycoon.ui.adapters.StorageAdapter;
import com.norvavik.oiltycoon.ui.adapters.ToolAdapter;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.utils.Util;
import com.norvavik.oiltycoon.ui.views.TextDialog;

/**
 * Lists the tools or the storages (extra "Upgrade Type" = "Tools" or "Storage"); tapping a row
 * buys the next level of that row's type.
 */
public class UpgradeActivity extends AppCompatActivity {

    private Person person;
    /**
     * True only for the "Tools" extra. It decides the title, the guide text, the adapter and which
     * upgrade calls run.
     */
    private boolean isTools;
    private TextView tvCash;
    private RecyclerView recyclerView;
    /**
     * Kept in a field because the accept callback dismisses the dialog through this reference.
     */
    private TextDialog textDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // The constant comes first, so a missing extra gives false (storages) rather than a
        // NullPointerException.
        isTools = "Tools".equals(getIntent().getStringExtra("Upgrade Type"));
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isTools ? R.string.upgrade_tools_title : R.string.upgrade_storage_title);
        tvCash = findViewById(R.id.cash);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        person = Person.getInstance();
        loadList();
        // The upgrade tutorial that led here is done.
        if (person.getOngoingTutorial() != null)
            person.shownTutorial(person.getOngoingTutorial());

        // Person decides whether the guide is due for this type. The reject label is empty, and
        // TextDialog then hides its reject button, so OK is the only button.
        if (person.showUpgradeGuide(isTools ? "Tools" : "Storage")) {
            textDialog = new TextDialog(this, getString(isTools ? R.string.upgrade_tools_guide : R.string.upgrade_storage_guide),
                    getString(R.string.ok), "", new TextDialog.OnTextDialogListener() {
                @Override
                public void onAccept(TextDialog dialog) {
                    textDialog.dismiss();
                }

                @Override
                public void onReject(TextDialog dialog) {
                }
            });
            textDialog.show();
        }
        // No ad is shown once ads are removed; otherwise showUpgradeInterstitial decides. Appodeal
        // is initialized for interstitials right before show, on each visit that qualifies.
        if (!person.isAdsRemoved() && person.showUpgradeInterstitial()) {
            Appodeal.initialize(this, getString(R.string.APPODEAL_APP_ID), Appodeal.INTERSTITIAL);
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        }
    }

    /**
     * Rebuilds the rows from Person, whose models derive price and capacity from the level.
     */
    private void loadList() {
        // Cash goes in as decimal text and is shortened by Util.suffixConverter. For 1234567:
        // group = (7-1)/3 = 2, so one digit stays whole ("1"), the next digit '2' is added as a
        // decimal, and the label reads 1.2M.
        tvCash.setText(getString(R.string.amount_dollar_formatted, Util.suffixConverter(person.getCash().toString())));
        if (isTools) {
            // A new adapter is built on each load, so the rows show the levels Person holds after
            // an upgrade rather than the old items.
            ToolAdapter adapter = new ToolAdapter(this, person.getAllToolsStatus());
            adapter.setListener(new OnRecyclerObjectClickListener<Tool>() {
                @Override
                public void onItemClicked(Tool item, int position) {
                    upgrade(item.getType());
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            StorageAdapter adapter = new StorageAdapter(this, person.getAllStoragesStatus());
            adapter.setListener(new OnRecyclerObjectClickListener<Storage>() {
                @Override
                public void onItemClicked(Storage item, int position) {
                    upgrade(item.getType());
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void upgrade(String type) {
        int level;
        // Any type that is neither OPERATION_ONE nor OPERATION_TWO falls to the sell branch, so
        // the third operation has no check of its own.
        if (type.equals(OilTycoonApplication.OPERATION_ONE)) {
            level = isTools ? person.upgradeExcavateTool() : person.upgradeExcavateStorage();
        } else if (type.equals(OilTycoonApplication.OPERATION_TWO)) {
            level = isTools ? person.upgradeMineTool() : person.upgradeMineStorage();
        } else {
            level = isTools ? person.upgradeSellTool() : person.upgradeSellStorage();
        }
        // -1 is taken as cash not covering the price. The list is left as it is and only the toast
        // shows.
        if (level == -1) {
            Toast.makeText(this, R.string.insufficient_balance, Toast.LENGTH_SHORT).show();
        } else {
            loadList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
