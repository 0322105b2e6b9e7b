/*
 * Shows Storage items as upgrade rows; the list, context and click listener type are handled by
 * GenericRecyclerAdapter, and this class only supplies the row view.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Storage;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.viewholders.StorageViewHolder;

import java.util.ArrayList;

public class StorageAdapter extends GenericRecyclerAdapter<Storage, OnRecyclerObjectClickListener<Storage>, StorageViewHolder> {

    public StorageAdapter(Context context, ArrayList<Storage> storages) {
        super(context, storages);
    }

    @Override
    public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses upgrade_storage_row wrapped in a
        // StorageViewHolder.
        return new StorageViewHolder(inflate(R.layout.upgrade_storage_row, parent));

    }

}
