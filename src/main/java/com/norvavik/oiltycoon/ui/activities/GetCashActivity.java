/*
 * Trades gems for in-game cash. The screen shows the current cash and gems; each tap debits the
 * gem price and, if the debit succeeds, credits the reward and refreshes both numbers. The reward
 * comes from a string resource parsed as an integer.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;

/**
 * Exchanges 50 gems for GET_CASH_REWARD cash.
 */
public class GetCashActivity extends AppCompatActivity {

    private static final long PRICE_IN_GEMS = 50;

    private TextView tvCash, tvGems, tvInfo;
    private Button getCashButton;
    private Person person;
    private int reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        person = Person.getInstance();
        // Parsed once at creation. A resource that is not a whole number makes Integer.parseInt
        // throw, and the screen fails to open.
        reward = Integer.parseInt(getString(R.string.GET_CASH_REWARD));

        tvCash = findViewById(R.id.cash);
        tvGems = findViewById(R.id.tv_gems);
        tvInfo = findViewById(R.id.tv_info);
        getCashButton = findViewById(R.id.btn_get_cash);
        tvInfo.setText(getString(R.string.get_cash_info_formatted, String.valueOf(reward)));
        loadDetails();

        getCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of -1 is treated as too few gems. Cash is credited only for any other
                // result, so a failed debit leaves the cash unchanged.
                if (Person.gemsManager.debitGems(PRICE_IN_GEMS) != -1) {
                    person.increase_cash(reward);
                    // Both values are read again from their sources, so the screen shows the new
                    // totals after the trade.
                    loadDetails();
                    Toast.makeText(GetCashActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GetCashActivity.this, R.string.insufficient_gems, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadDetails() {
        // Cash goes through the dollar-formatted string resource, while gems are shown as a plain
        // number.
        tvCash.setText(getString(R.string.amount_dollar_formatted, person.getCash()));
        tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
