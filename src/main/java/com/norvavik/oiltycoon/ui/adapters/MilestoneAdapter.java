/*
 * Lists MileStone items in milestone_row rows through GenericRecyclerAdapter, which receives the
 * context and items. This subclass only creates the holders, each a MilestoneViewHolder wrapped
 * around a freshly inflated row.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.MileStone;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.viewholders.MilestoneViewHolder;

import java.util.ArrayList;

public class MilestoneAdapter extends GenericRecyclerAdapter<MileStone, OnRecyclerObjectClickListener<MileStone>,
        MilestoneViewHolder> {

    public MilestoneAdapter(Context context, ArrayList<MileStone> items) {
        super(context, items);


    }

    @Override
    public MilestoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every row gets the same layout and holder class.
        return new MilestoneViewHolder(inflate(R.layout.milestone_row, parent));
    }
}
