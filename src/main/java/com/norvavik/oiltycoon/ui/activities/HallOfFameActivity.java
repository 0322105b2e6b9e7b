/*
 * Displays the hall of fame fetched from the server. The fetch runs on a new thread at creation
 * and its answer is posted back to the UI thread. There, an empty first list shows a retry message
 * instead of the list.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.adapters.HallOfFameAdapter;

/**
 * The players the server knows, in the server's ranking by cash.
 */
public class HallOfFameActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_of_fame);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.hall_of_fame_title);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The blocking fetch runs on a plain thread that is not tied to the activity's lifecycle,
        // and only its callback touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArraysData arraysData = Person.getInstance().getHallOfFameDetails();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first list is checked. Any answer with no entries in it shows
                        // the toast and leaves the list without an adapter.
                        if (arraysData.getArr1().isEmpty()) {
                            Toast.makeText(HallOfFameActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        } else {
                            // The adapter receives the whole answer together with the activity as
                            // its context.
                            recyclerView.setAdapter(new HallOfFameAdapter(arraysData, HallOfFameActivity.this));
                        }
                    }
                });
            }
        }).start();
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
