/*
 * Shows memes in a vertical list that grows as the player scrolls. Two flags control the work:
 * loading allows only one page request at a time, and lastPage stops requests once the server
 * returns nothing. Both flags are read and changed only on the UI thread, so the scroll listener
 * and the worker's callback cannot race on them.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.MemesData;
import com.norvavik.oiltycoon.ui.adapters.MemesAdapter;

import java.util.ArrayList;

/**
 * Community memes, loaded a page at a time: each page asks with the number of memes already shown,
 * and reaching the end of the list asks for the next one until a page comes back empty.
 */
public class MemesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MemesAdapter adapter;
    private Person person;
    /**
     * loading is true while a page request is running. lastPage becomes true after an empty page
     * and never turns back to false.
     */
    private boolean loading, lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memes);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.memes_title);
        person = Person.getInstance();

        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemesAdapter(new ArrayList<MemesData>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll event while the last row is visible, so loadMemes can be
                // called many times; the loading flag turns the extra calls into no-ops. The first
                // check skips the empty list, where the last position would be -1.
                if (adapter.getItemCount() > 0
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMemes();
                }
            }
        });
        loadMemes();
    }

    private void loadMemes() {
        if (loading || lastPage)
            return;
        loading = true;
        // The count is read on the UI thread before the worker starts and is sent as the paging
        // offset. For example, after pages of 10 and 10 memes, the next request sends 20.
        final int count = adapter.getItemCount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MemesData> page = person.getMemesDetails(count);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty page ends paging for the life of this activity. A page is never
                        // requested again.
                        if (page.isEmpty()) {
                            lastPage = true;
                        } else {
                            adapter.addAll(page);
                        }
                        // The flag is cleared only after the page is added, so a scroll during the
                        // add cannot request the same offset twice.
                        loading = false;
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
