/*
 * Shows Tool items as upgrade rows; the list, context and click listener type are handled by
 * GenericRecyclerAdapter, and this class only supplies the row view.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Tool;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.viewholders.ToolViewHolder;

import java.util.ArrayList;

public class ToolAdapter extends GenericRecyclerAdapter<Tool, OnRecyclerObjectClickListener<Tool>, ToolViewHolder> {

    public ToolAdapter(Context context, ArrayList<Tool> tools) {
        super(context, tools);
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses upgrade_tool_row inside a ToolViewHolder.
        return new ToolViewHolder(inflate(R.layout.upgrade_tool_row, parent));

    }

}
