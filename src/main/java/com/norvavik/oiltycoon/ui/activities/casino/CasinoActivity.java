/*
 * Sells lottery tickets. The buy button reads the quantity and the chosen price tier, charges
 * price times quantity through Person.decrease_cash, and only after a successful charge broadcasts
 * the price and the count to LotteryReciever. The cash label is drawn at creation and redrawn
 * after each purchase. A refused charge returns early, before the broadcast and before the label
 * is redrawn.
 */
package com.norvavik.oiltycoon.ui.activities.casino;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.casino.LotteryReciever;

/**
 * The lottery: a ticket price (100, 1000 or 10000, the tiers LotteryReciever knows) times a
 * quantity is paid from cash, and LotteryReciever draws the tickets and notifies the result.
 */
public class CasinoActivity extends AppCompatActivity {

    private TextView tvCash;
    private RadioGroup rgPrice;
    private EditText etQty;
    private Button buyButton;
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casino);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        person = Person.getInstance();

        tvCash = findViewById(R.id.cash);
        rgPrice = findViewById(R.id.rg_price);
        etQty = findViewById(R.id.et_qty);
        buyButton = findViewById(R.id.btn_buy);
        loadCash();

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyTickets();
            }
        });
    }

    private void loadCash() {
        // The raw cash value goes into the format string, without suffix shortening.
        tvCash.setText(getString(R.string.amount_dollar_formatted, person.getCash()));
    }

    private void buyTickets() {
        String text = etQty.getText().toString().trim();
        // At most 4 digits (layout maxLength), so price times quantity stays within an int.
        int qty = text.isEmpty() ? 0 : Integer.parseInt(text);
        // Empty text counts as 0, so an empty field and an entered 0 get the same prompt.
        if (qty <= 0) {
            Toast.makeText(this, R.string.enter_quantity, Toast.LENGTH_SHORT).show();
            return;
        }
        int price;
        // Any id other than the two larger tiers falls to the 100 price. That includes -1, which
        // is returned when no button is checked.
        switch (rgPrice.getCheckedRadioButtonId()) {
            case R.id.price_1000:
                price = 1000;
                break;
            case R.id.price_10000:
                price = 10000;
                break;
            default:
                price = 100;
        }
        // With 1000 per ticket and 25 tickets, 25000 is charged at once. A result of -1 stops
        // here, before anything is broadcast.
        if (person.decrease_cash(price * qty) == -1) {
            Toast.makeText(this, R.string.insufficient_balance, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, LotteryReciever.class);
        // "Cash" carries the price of one ticket, not the total paid; "Qty" carries the count.
        intent.putExtra("Cash", price);
        intent.putExtra("Qty", qty);
        sendBroadcast(intent);
        // Redrawn after the charge so the label shows the reduced balance.
        loadCash();
        Toast.makeText(this, R.string.lottery_tickets_bought, Toast.LENGTH_SHORT).show();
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
