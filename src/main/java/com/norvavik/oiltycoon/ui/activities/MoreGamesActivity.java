/*
 * Lists the studio's other games. getMoreGames runs on a plain worker thread, and only the view
 * work is posted back with runOnUiThread, because views may be touched only from the main thread.
 * The recycler view is a field, so that posted runnable can attach MoreGamesAdapter after onCreate
 * has returned. Until the fetch ends the list stays empty.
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
import com.norvavik.oiltycoon.ui.adapters.MoreGamesAdapter;

/**
 * The studio's other games; tapping one opens it, or its store page when it is not installed.
 */
public class MoreGamesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_games);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.more_games_title);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The fetch starts at creation. No loading indicator is set, so the screen shows an empty
        // list until the result comes back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArraysData arraysData = Person.getInstance().getMoreGames();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty first array counts as a failed fetch. The user sees a toast and
                        // the list stays empty; reopening the screen is the only way to try again.
                        if (arraysData.getArr1().isEmpty()) {
                            Toast.makeText(MoreGamesActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        } else {
                            recyclerView.setAdapter(new MoreGamesAdapter(arraysData, MoreGamesActivity.this));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled like the back key, and true marks the item as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
