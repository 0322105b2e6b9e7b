/*
 * Shows the milestones Person keeps as a vertical list: onCreate sets up the toolbar with an up
 * arrow and hands that list to MilestoneAdapter, which builds one row per milestone. The list is
 * read once at creation, so a milestone reached while this screen is open appears only after the
 * activity is created again.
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
import com.norvavik.oiltycoon.ui.adapters.MilestoneAdapter;

/**
 * Every milestone the player can reach, from the first to the last.
 */
public class MileStoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.milestones_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MilestoneAdapter(this, Person.getInstance().getMilestones()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. Treating it as the back key closes
        // this screen, and returning true ends the handling there.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
