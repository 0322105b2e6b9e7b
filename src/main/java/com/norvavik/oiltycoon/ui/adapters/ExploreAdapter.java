/*
 * Lists Valuable items in explore_valuable_row rows through GenericRecyclerAdapter, and hands an
 * explorer count, fixed when the adapter is built, to every ExploreViewHolder it creates.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.viewholders.ExploreViewHolder;

import java.util.ArrayList;

public class ExploreAdapter extends GenericRecyclerAdapter<Valuable, OnRecyclerObjectClickListener<Valuable>, ExploreViewHolder> {

    /**
     * Set once in the constructor; holders already created keep the value they were given.
     */
    private int explorerCount;

    public ExploreAdapter(Context context, ArrayList<Valuable> items, int explorerCount) {
        super(context, items);
        this.explorerCount = explorerCount;
    }

    @Override
    public ExploreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder receives the same count regardless of viewType.
        return new ExploreViewHolder(inflate(R.layout.explore_valuable_row, parent), explorerCount);
    }
}
