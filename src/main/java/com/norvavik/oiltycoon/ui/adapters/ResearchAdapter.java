/*
 * Shows Valuable items as research rows; the item list, context and click listener type are
 * handled by GenericRecyclerAdapter, and this class only supplies the row view.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.viewholders.ResearchViewHolder;

import java.util.ArrayList;

public class ResearchAdapter extends GenericRecyclerAdapter<Valuable, OnRecyclerObjectClickListener<Valuable>, ResearchViewHolder> {

    public ResearchAdapter(Context context, ArrayList<Valuable> items) {
        super(context, items);
    }

    @Override
    public ResearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses research_valuable_row wrapped in a
        // ResearchViewHolder.
        return new ResearchViewHolder(inflate(R.layout.research_valuable_row, parent));

    }

}
